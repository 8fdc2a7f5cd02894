/*
 * Runs a fixed-size audio framing loop on its own thread. create sizes the 16-bit mono sample
 * buffers and checks them against the platform minimums. start either opens a microphone
 * AudioRecord and a voice-call AudioTrack or skips the devices, and the thread then passes each
 * frame through the native framingDSP. In device mode each captured frame is processed and written
 * straight to playout, and the audio mode saved by start is put back when the loop ends. The
 * expected order is create, start, then stop, which clears the shared run flag, joins the thread
 * and releases both devices.
 */
package nortaDex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * 音频算法处理类
 */

@SuppressLint("NewApi")
public class AudioFraming {
	public static final String TAG = "AudioFraming";
	private static final boolean AUDIO_DEBUG = true;
	
	private static final int AUDIO_SAMPLERATE = 16000;
	private static final int AUDIO_FRAMINGHZ = 125;
	/**
	 * Frame length in milliseconds: 1000 / 125 = 8.
	 */
	private static final int AUDIO_FRAMINGMS = (1000/AUDIO_FRAMINGHZ);
	private static final int AUDIO_BITSPS = 16;
	private static final int AUDIO_CHANNELS = 1;
	/**
	 * Bytes per 16-bit sample: 16 / 8 = 2.
	 */
	private static final int AUDIO_BYTEPS = AUDIO_BITSPS/8;
	private static final int TYPE_DEFAULT = 0;
	private static final int TYPE_XIAOMI4 = 1;

	// audio
    private AcousticEchoCanceler 	m_audio_aec = null;
	private AutomaticGainControl 	m_audio_agc = null;
	private NoiseSuppressor 		m_audio_ans = null;
	/**
	 * Volatile because stop writes it on the caller's thread while the framing thread polls it in
	 * its loop condition.
	 */
	private volatile boolean 		m_audio_run = false;
	private Thread 					m_audio_task = null;
	private AudioRecord 			m_audio_capture = null;//录音
	private AudioTrack 				m_audio_playout = null;//播放

	/**
	 * Allocated by create with m_SIZ_buffer samples each; the framing loop fills the mic buffer
	 * and framingDSP receives both.
	 */
	public short[]					m_MIC_buffer = null;//放录音数据
	public short[]					m_SPK_buffer = null;//放处理后数据
	public int                     	m_SIZ_buffer = 0;
	
	private static AudioFraming instanceAudioFraming = null;
    /**
     * Lazily creates one shared instance; synchronized so two concurrent first calls cannot each
     * build one.
     */
    public static synchronized AudioFraming getInstance() {
        if( instanceAudioFraming == null ) {
        	instanceAudioFraming = new AudioFraming();
        }
        return instanceAudioFraming;
    }

	private AudioManager mAudioManager = null;

	protected boolean mThreadStarted;

	private int mBufInBytes;
	private int mMinMICBSize;
	private int mMinSPKBSize;
	private int mSampleRate;
    private int mSaveAudioMode;
	private AudioFramingListner mLsnr;

	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}

	/**
	 * The audio effect classes exist only from API 16, so older devices report false without
	 * touching them; the two methods below follow the same rule.
	 */
	public boolean hasAEC() {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
			return AcousticEchoCanceler.isAvailable();
		} else {
			return false;
		}
	}

	public boolean hasAGC() {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
			return AutomaticGainControl.isAvailable();
		} else {
			return false;
		}
	}

	public boolean hasANS() {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
			return NoiseSuppressor.isAvailable();
		} else {
			return false;
		}
	}
	
	private String getDeviceType(){
		String handSetInfo = Build.BRAND + "/" + Build.MODEL;
		return handSetInfo;
	}

	private String getDeviceBuildVersion(){
		String handSetInfo = Build.VERSION.INCREMENTAL;
		return handSetInfo;
	}

	public boolean create(int samplerate, int hz) {
	    destroy();
		Logd("create samplerate " + samplerate + ", hz " + hz);
		mSampleRate = samplerate;
		// getMinBufferSize returns a negative error code for unsupported parameters, which is
		// below any frame size and so makes the checks below fail.
		mMinMICBSize = AudioRecord.getMinBufferSize(samplerate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mMinSPKBSize = AudioTrack.getMinBufferSize(samplerate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		
		// Frame size in bytes: at 16000 Hz and 125 frames/s, 16000 / 125 = 128 samples * 2 bytes *
		// 1 channel = 256 bytes; an hz of zero throws ArithmeticException.
		mBufInBytes = ( samplerate / hz ) * AUDIO_BYTEPS * AUDIO_CHANNELS;
		// Each device's minimum buffer must hold at least one whole frame; otherwise mCreateResult
		// becomes false and start refuses to run.
		if( mMinMICBSize < mBufInBytes ) {
			Loge("minMICBSize("+mMinMICBSize+") < bufInBytes("+mBufInBytes+")");
			mCreateResult = false;
			return mCreateResult;
		}

		if( mMinSPKBSize < mBufInBytes ) {
			Loge("minSPKBSize("+mMinSPKBSize+") < bufInBytes("+mBufInBytes+")");
			mCreateResult = false;
			return mCreateResult;
		}
		
		// Samples per frame, 256 / 2 = 128 in the example above; both arrays are sized to exactly
		// one frame.
		m_SIZ_buffer = ( mBufInBytes / AUDIO_BYTEPS );
		m_MIC_buffer = new short[m_SIZ_buffer];
		m_SPK_buffer = new short[m_SIZ_buffer];
		mCreateResult = true;
 		return true;
	}
	
	public boolean destroy() {
	    Logd("destroy...");
	    if( m_audio_capture != null )
	        m_audio_capture.release();
	    m_audio_capture = null;
	    
	    if( m_audio_playout != null )
	        m_audio_playout.release();
	    m_audio_playout = null;
	    
	    mAudioManager = null;
		return true;
    }

	/**
	 * Set only by create; start and stop check it so nothing runs on buffers that were never
	 * allocated.
	 */
	private boolean mCreateResult = false;
	// the native audio framing supervisor
	public synchronized boolean start(boolean isInit) {
	    if( !mCreateResult ) {
	        Logd("start failed : Audio Create failed !");
	        return false;
	    }
	    // Only one framing thread at a time: a second start while one exists returns false.
	    if (m_audio_task != null)
	        return false;
	    mFramingLock.tryLock();
		// initialize audio subsystem
		if ( mAudioManager == null )
			mAudioManager = ( AudioManager )JavaInterface.getInstance().getContext().getSystemService( Context.AUDIO_SERVICE );
		// isInit true runs the loop without any device; false sets the audio mode and opens
		// capture and playout first.
		if (!isInit) {
			String strBuildinAEC = LogicInterface.getTuneDeviceInfo("buildin_aec");
			Loge("ini getBuildinAEC value : " + strBuildinAEC);
			// buildin_aec must hold an integer string. A nonzero value switches to communication
			// mode; the prior mode is saved first so the thread can restore it on exit.
			int valBuildinAEC = Integer.valueOf(strBuildinAEC);
			mSaveAudioMode = mAudioManager.getMode();
			if (valBuildinAEC != 0) {
				mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				Logd("Audio Mode:" + mAudioManager.getMode());
			}
			// On either device failure the saved audio mode is put back before returning.
			if (!startCapture()) {
				mAudioManager.setMode(mSaveAudioMode);
				return false;
			}
			if (!startPlayout()) {
				mAudioManager.setMode(mSaveAudioMode);
				return false;
			}
		}

		if (m_audio_task == null) {
			m_audio_run = true;
			mThreadStarted = false;
			m_audio_task = new Thread(TAG) {
				@Override
				public void run() {
					// start holds this monitor until its wait below releases it, so this block can
					// only run once start is waiting; setting the flag and notifying then lets
					// start return.
					synchronized (AudioFraming.this) {
						mThreadStarted = true;
						AudioFraming.this.notifyAll();
					}
					// Without devices, the loop zeroes both buffers and feeds them to framingDSP
					// about every 10 ms until stop clears m_audio_run.
					if (isInit) {
						Logd("init");
						while ( m_audio_run ) {
							Logd("framingDSP");
							for(int i =0;i < m_MIC_buffer.length;i++){
								m_MIC_buffer[i] = 0;
							}
							for(int i =0;i < m_SPK_buffer.length;i++){
								m_SPK_buffer[i] = 0;
							}
							framingDSP( m_MIC_buffer, m_SPK_buffer, m_SIZ_buffer );
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} else {
						if (m_audio_capture == null) {
							Loge("m_audio_capture is null, stop audioFraming");
							return;
						}
						if ( mLsnr != null ) {
							mLsnr.onBeforeFramingDev();
						}
						framingDEV();
						// Runs after framingDEV returns, whether stop cleared the run flag or a
						// fatal read ended the loop, so the mode saved in start is restored either
						// way.
						mAudioManager.setMode(mSaveAudioMode);
						Logd("Audio Mode:" + mAudioManager.getMode());
						if ( mLsnr != null ) {
							mLsnr.onEndFramingDev();
						}
					}
				}   
			};   

			m_audio_task.start();
			// Blocks start until the thread is really running; the while loop guards against
			// wakeups that arrive before the flag is set.
			synchronized (AudioFraming.this) {
				while (!mThreadStarted) {
					try {
						Loge("wait for audio framing thread start");
						wait();
						Loge("audio framing thread started");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
		    mFramingLock.unlock();
			return false;
		}
		return true;
	}
	
	/**
	 * A negative audio_source setting picks VOICE_COMMUNICATION when buildin_aec is nonzero and
	 * MIC otherwise, and a nonnegative one is used as the source number itself. Any exception,
	 * such as a non-integer setting, leaves 0, which is MediaRecorder.AudioSource.DEFAULT.
	 */
	private int getAudioSource() {
		int audioSrc = 0;
		try {
			String strAudioSRC = LogicInterface.getTuneDeviceInfo("audio_source");
			Loge("ini getAudioSource value : " + strAudioSRC);
			int valAudioSRC = Integer.valueOf(strAudioSRC);

			String strBuildinAEC = LogicInterface.getTuneDeviceInfo("buildin_aec");
			Loge("ini getBuildinAEC value : " + strBuildinAEC);
			int valBuildinAEC = Integer.valueOf(strBuildinAEC);

			if (valAudioSRC < 0) {
				if (valBuildinAEC != 0) {
					audioSrc = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
				} else {
					audioSrc = MediaRecorder.AudioSource.MIC;
				}
			} else {
				audioSrc = valAudioSRC;
			}
		} catch (Exception e) {
			Loge("getAudioSource failed!");
		}
		Loge("use audio source is : " + audioSrc);
		return audioSrc;
	}

	private boolean startCapture() {
        int audioSrc = getAudioSource();
		try {
			Logd("create m_audio_capture: inBytes=" + mBufInBytes + ",inSamples=" + m_SIZ_buffer + " type:" + audioSrc);
			// After a successful create the minimum buffer already holds a frame, so the max
			// resolves to mMinMICBSize.
			m_audio_capture = new AudioRecord(audioSrc,
					mSampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					Math.max(mMinMICBSize,mBufInBytes) );
		} catch (IllegalArgumentException e ) { 
			Loge("start failed new AudioRecord() exception:" + e.getMessage());
			return false;
		}
		//check if audio enable
		Logd(new StringBuilder().append("AudioRecord ")
				.append("session ID: ").append(m_audio_capture.getAudioSessionId())
				.append(", ").append("format: ").append(m_audio_capture.getAudioFormat())
				.append(", ").append("channels: ").append(m_audio_capture.getChannelCount())
				.append(", ").append("sample rate: ").append(m_audio_capture.getSampleRate())
                .append(", ").append("audioSrc: ").append(m_audio_capture.getAudioSource())
				.append(", ").append("state: ").append(m_audio_capture.getState())
				.toString());

		try {
		    m_audio_capture.startRecording();
		} catch (IllegalStateException e ) { 
			Loge("start failed AudioRecord.startRecording failed: " + e.getMessage());
			return false;
		}

		// Success requires the recorder to be both initialized and actually recording after
		// startRecording.
		if ((m_audio_capture.getState() != AudioRecord.STATE_INITIALIZED) || (m_audio_capture.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)) {
			Loge("startRecording failed");
			return false;
		}

		return true;
	}
	
	private boolean startPlayout() {
		Logd("create m_audio_playout: inBytes=" + mBufInBytes + ",inSamples=" + m_SIZ_buffer);
		try {
			Logd("new AudioTrack without AudioSessionId");
			// Playout uses the voice-call stream with the platform minimum buffer, which create
			// checked can hold at least one frame.
			m_audio_playout = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
					mSampleRate,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					mMinSPKBSize,
					AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) { 
			Loge("new AudioTrack()=" + e.getMessage());
			return false;
		}

		Logd(new StringBuilder().append("AudioTrack ")
				.append("session ID: ").append(m_audio_playout.getAudioSessionId())
				.append(", ").append("format: ").append(m_audio_playout.getAudioFormat())
				.append(", ").append("channels: ").append(m_audio_playout.getChannelCount())
				.append(", ").append("samplerate: ").append(m_audio_playout.getSampleRate())
				.toString());

		try {
		    m_audio_playout.play();
		} catch (IllegalStateException e ) { 
			Loge("AudioTrack.play failed: " + e.getMessage());
			return false;
		}            

	    if ((m_audio_playout.getState() != AudioTrack.STATE_INITIALIZED) || (m_audio_playout.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)) {
	        Loge("play falied");
	    }

		return true;      
	}

	private ReentrantLock mFramingLock = new ReentrantLock();
    // close all audio
	public synchronized boolean stop() {
	    // If create never succeeded there is nothing to stop, so this reports success at once.
	    if( !mCreateResult ) {
            Logd("start failed : Audio Create failed !");
            return true;
        }
	    Logd("wait for thread stop");

	    boolean locked = mFramingLock.tryLock();
	    if( m_audio_task != null ) {
	        m_audio_run = false;
	        // Joins until the thread is dead, retrying after interrupts, so the devices below are
	        // released only once the loop can no longer read or write them.
	        while(m_audio_task.isAlive()) {
	            try {
	                m_audio_task.join();
	            } catch (InterruptedException e) {
	            }
	        }
	        m_audio_task = null;
	    }
	    if( m_audio_capture != null ) {
	        m_audio_capture.release();
	        m_audio_capture = null;
	    }
	    if( m_audio_playout != null ) {
	        m_audio_playout.release();
	        m_audio_playout = null;
	    }
	    Logd("thread already stopped");
        // Unlocks only if tryLock above succeeded, since unlocking an unheld ReentrantLock throws
        // IllegalMonitorStateException.
        if (locked)
            mFramingLock.unlock();
        return true;
	}
	
	public void setLsnr(AudioFramingListner l) {
	    mLsnr = l;
	}

	/**
	 * Pass-through: copies the first SIZ mic samples to the output unchanged.
	 */
	public void framingDSP2(short[] MIC, short[] SPK, int SIZ) {
		for(int i=0;i<SIZ;i++) {
			SPK[i] = MIC[i];
		}
	}
	/**
	 * Implemented in native code; called once per frame with the mic frame, the output frame and
	 * the sample count.
	 */
	public native static boolean framingDSP(short[] MIC, short[] SPK, int SIZ);

	public void framingDump( short[] buf , int size ) {
	}

	/**
	 * Stops playout; work flushes and restarts it.
	 */
	public synchronized void rest() {
		if ( m_audio_playout != null ) {
			m_audio_playout.stop();
		}
	}

	public synchronized void work() {
		if ( m_audio_playout != null ) {
		    // flush drops audio still queued in the track before play resumes, so stale samples
		    // are not heard.
		    m_audio_playout.flush();
		    try {
		        m_audio_playout.play();
		    } catch(Exception e) {
		        YlLog.e(TAG, "work error :" + e.getLocalizedMessage());
		    }
		}
	}

	public void framingDEV() {
	    int writed = 0;
	    int readed = 0;
        Logd("start audio framing thread");
        long last = System.currentTimeMillis();
        int frames = 0;
		while ( m_audio_run ) {
		    startTrack("read mic");
			// A full frame is expected; any other count, including an error code, takes the else
			// branch below.
			readed = m_audio_capture.read( m_MIC_buffer , 0 , m_SIZ_buffer );
			endTrack("read mic");
			if( readed == m_SIZ_buffer ) {
			    startTrack("framingDSP");
			    framingDSP( m_MIC_buffer, m_SPK_buffer, m_SIZ_buffer );
			    endTrack("framingDSP");
				framingDump( m_SPK_buffer, m_SIZ_buffer );
				startTrack("write audio");
				writed = m_audio_playout.write( m_SPK_buffer, 0, m_SIZ_buffer );
                endTrack("write audio");

                frames +=1;
                long now = System.currentTimeMillis();
                // About twice a second logs the frame rate and per-stage averages; for example 63
                // frames over 504 ms gives 63 * 1000 / 504 = 125 frames/s, matching 8 ms frames.
                // The averages are then cleared so each report covers one window.
                if( ( now - last ) >= 500 ) {
                    Logd("framingDEV rate " + (frames * 1000 / (now - last))
                            + " read mic:" + String.valueOf(mAvgDelayMap.get("read mic"))
                            + " framingDSP:" + String.valueOf(mAvgDelayMap.get("framingDSP"))
                            + " write audio:"+ String.valueOf(mAvgDelayMap.get("write audio")));
                    frames = 0;
                    last = System.currentTimeMillis();
                    mAvgDelayMap.clear();
                }

				if ( writed != m_SIZ_buffer ){
					Loge("AudioTrack.write failed: " + writed + ",getState="+ m_audio_playout.getState() + ",getPlayState="+m_audio_playout.getPlayState());
				}
			} else {
				Loge("AudioRecord.read failed: " + readed +",getState="+m_audio_capture.getState()+",getRecordingState="+m_audio_capture.getRecordingState());
				// Zero or ERROR_INVALID_OPERATION ends the loop; other short counts and error
				// codes are logged and the read is retried.
				if( readed == 0 || readed == AudioRecord.ERROR_INVALID_OPERATION) {
					m_audio_run = false;
				}
			}
		}
		Logd("audio framing thread exit");
	}

    private HashMap<String, Long> mDelayMap = new HashMap<String, Long>();
    private HashMap<String, Long> mAvgDelayMap = new HashMap<String, Long>();
    /**
     * Records the start time of a labelled stage; endTrack consumes and removes it.
     */
    private void startTrack(String label) {
	    mDelayMap.put(label, System.currentTimeMillis());
    }
    private void endTrack(String label) {
        // An end without a matching start is ignored.
        if( mDelayMap.containsKey(label)) {
            long start = mDelayMap.get(label);
            long cost = System.currentTimeMillis()-start;
            mDelayMap.remove(label);
            if( mAvgDelayMap.containsKey(label) ) {
                // Moves halfway toward each new cost: an average of 4 ms and a cost of 8 ms give
                // (4 + 8) / 2 = 6, truncated by long division.
                mAvgDelayMap.put(label, (mAvgDelayMap.get(label) + cost )/2);
            } else {
                mAvgDelayMap.put(label, cost);
            }
        }
    }

    /**
     * Logs only while AUDIO_DEBUG is set; Loge below logs regardless of it.
     */
    private static void Logd(String s) {
	    if( AUDIO_DEBUG ) {
	        YlLog.i(TAG, s);
        }
    }

    private static void Loge(String s) {
        YlLog.i(TAG, s);
    }
}
