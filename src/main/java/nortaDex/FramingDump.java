/*
 * Writes audio frames to a dump file on a worker thread. framingDump queues frames on an unbounded
 * blocking queue, and the worker takes them one at a time and appends each sample to the file as a
 * big-endian 16-bit value. A lock guards the run flag and the worker reference so start and stop
 * see them change together. stop queues an empty frame to wake a worker blocked in take.
 */
package nortaDex;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class FramingDump {
    /**
     * Built when the class loads, so JavaInterface must already be usable; the worker opens this
     * path as a file in append mode.
     */
    public static final String DSP_DUMP_FILE_DIR = JavaInterface.getInstance().getWorkDir() + "/audio_dump";

    private static FramingDump mInstance = null;
    public static synchronized FramingDump getInstance() {
        if( mInstance == null ) {
            mInstance = new FramingDump();
        }
        return mInstance;
    }

    private FramingDump() {
    }

    public void stop() {
        mRunLock.lock();
        mRun = false;
        if (mDumpRunable != null)
            mDataCache.offer(new Data(0, null));
        mRunLock.unlock();
    }

    public void start() {
        mRunLock.lock();
        mEnableFramingDump = false;
        if (!mEnableFramingDump) {
            mRunLock.unlock();
            return;
        }
        // One worker at a time: the reference is cleared in the worker's finally block under the
        // same lock.
        if( mDumpRunable == null ) {
            mRun = true;
            mDumpRunable = new FramingDumpRunnable();
            new Thread(mDumpRunable).start();
        }
        mRunLock.unlock();
    }

    public void framingDump( short[] buf, int size ) {
        if (!mEnableFramingDump)
            return;
        try {
            // The array is queued by reference, not copied, so the worker writes whatever it holds
            // when the frame is taken.
            mDataCache.put(new Data(size, buf));
        } catch (InterruptedException e) {
            e.printStackTrace();
            YlLog.e(AudioFraming.TAG, e.getLocalizedMessage());
        }
    }

    public static class Data {
        public Data(int _size, short[] _data ) {
            size = _size;
            data = _data;
        }
        int size;
        short[] data;
    }

    private BlockingQueue<Data> mDataCache = new LinkedBlockingQueue<Data>();
    private Runnable mDumpRunable;

    private ReentrantLock mRunLock = new ReentrantLock();
    private volatile boolean mRun = false;
    private boolean mEnableFramingDump = false;
    class FramingDumpRunnable implements Runnable {
        @Override
        public void run() {
            DataOutputStream out = null;
            try {
                out = new DataOutputStream(new FileOutputStream(FramingDump.DSP_DUMP_FILE_DIR, true));
                // mRun is read only between take() calls, so after stop() clears it the loop ends
                // once the next frame arrives; stop() queues an empty frame for this.
                while(mRun) {
                    Data data = mDataCache.take();
                    for (int i = 0; i < data.size; i++) {
                        out.writeShort(data.data[i]);
                    }
                }
            } catch (IOException e) {
                YlLog.i(AudioFraming.TAG, e.getLocalizedMessage());
            } catch (InterruptedException e) {
                YlLog.i(AudioFraming.TAG, e.getLocalizedMessage());
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Clearing the reference under the lock lets a later start launch a new worker.
                mRunLock.lock();
                mDumpRunable = null;
                mRunLock.unlock();
            }
        }
    }
}
