/*
 * Shows an in-call dial pad whose twelve keys add a digit, star or pound to an on-screen field and
 * to an optional caller-supplied StringBuilder, then pass the same character to
 * CallManager.sendDTMF. show adds the sheet as a back-stacked fragment. createView inflates the
 * pad, wires each key to onClick and prepares one ToneGenerator, which onDestroyView releases. A
 * local key tone plays only when USE_SYSTEM_DTMF is true, through a ToneTask that calls playTone
 * off the UI thread. mCreating covers the gap between show committing the transaction and
 * createView running, so repeated taps add one sheet.
 */
package com.lanvilio.callscreen.sheet;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;
import com.lanvilio.common.CallManager;
import com.lanvilio.common.DebugLog;

import java.util.concurrent.locks.ReentrantLock;

public class DtmfSheet extends BaseSheet implements View.OnClickListener {

    private static final String TAG = "DtmfSheet";
    /**
     * Static switch read by startTone and onInput; while it is false, key presses play no local
     * tone and sendDTMF gets true as its second argument.
     */
    private static boolean USE_SYSTEM_DTMF = false;
    private View mAnchorView;

    private AudioManager mAudioManager;

    private int mWindowMarginBottom;
    private int mMaxWidth;
    private int mMaxHeight;
    private int mScreenOrientation;

    private PopupWindow mWindow;
    private View mLayout;
    private View mNumber0;
    private View mNumber1;
    private View mNumber2;
    private View mNumber3;
    private View mNumber4;
    private View mNumber5;
    private View mNumber6;
    private View mNumber7;
    private View mNumber8;
    private View mNumber9;
    private View mDot;
    private View mSharp;
    private EditText mEditText;
    /**
     * Shared with the caller through setDefaultString. createView shows its contents and onInput
     * appends each key to it, so digits typed before survive closing and reopening the sheet with
     * the same builder.
     */
    private StringBuilder mDefaultString;

    /**
     * Taken around creating mTone in createView and around starting a tone in playTone, which runs
     * on a ToneTask worker thread.
     */
    private ReentrantLock mToneGeneratorLock = new ReentrantLock();
    private ToneGenerator mTone;
    /**
     * Duration in milliseconds passed to ToneGenerator.startTone for each key.
     */
    private int TONE_LENGTH_MS = 100;

    public DtmfSheet setAnchorView(View anchorView) {
        mAnchorView = anchorView;

        return this;
    }

    public DtmfSheet setDefaultString(StringBuilder defaultString) {
        mDefaultString = defaultString;
        return this;
    }

    /**
     * Set when show commits the add transaction and cleared at the end of createView. It blocks a
     * second add while the first is still pending, because isAdded does not report true until the
     * transaction has run.
     */
    protected boolean mCreating = false;

    @Override
    public void show(FragmentManager manager) {
        //prevent multi-click
        if (isAdded()) {
            return;
        }

        if(mCreating) {
            return;
        }

        // Added by tag with no container and put on the back stack, so Back pops it; the commit
        // goes through even after the activity has saved its state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, TAG);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        mCreating = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected View createView(ViewGroup panel) {
        mScreenOrientation = getResources().getConfiguration().orientation;
        mAudioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        mWindowMarginBottom = getResources().getDimensionPixelSize(R.dimen.tk_pop_window_margin_bottom);
        mMaxWidth = getResources().getDimensionPixelSize(R.dimen.tk_dtmf_width);
        mMaxHeight = getResources().getDimensionPixelSize(R.dimen.tk_dtmf_height);
        // Inflated straight into panel, so the returned mLayout is panel itself with the pad
        // attached, not the pad's own root.
        mLayout = LayoutInflater.from(getContext()).inflate(R.layout.tk_dtmf_window, panel);

        mEditText = (EditText) mLayout.findViewById(R.id.editText);
        mNumber0 = mLayout.findViewById(R.id.number0);
        mNumber0.setOnClickListener(this);
        mNumber1 = mLayout.findViewById(R.id.number1);
        mNumber1.setOnClickListener(this);
        mNumber1.requestFocus();
        mNumber2 = mLayout.findViewById(R.id.number2);
        mNumber2.setOnClickListener(this);
        mNumber3 = mLayout.findViewById(R.id.number3);
        mNumber3.setOnClickListener(this);
        mNumber4 = mLayout.findViewById(R.id.number4);
        mNumber4.setOnClickListener(this);
        mNumber5 = mLayout.findViewById(R.id.number5);
        mNumber5.setOnClickListener(this);
        mNumber6 = mLayout.findViewById(R.id.number6);
        mNumber6.setOnClickListener(this);
        mNumber7 = mLayout.findViewById(R.id.number7);
        mNumber7.setOnClickListener(this);
        mNumber8 = mLayout.findViewById(R.id.number8);
        mNumber8.setOnClickListener(this);
        mNumber9 = mLayout.findViewById(R.id.number9);
        mNumber9.setOnClickListener(this);
        mDot = mLayout.findViewById(R.id.dot);
        mDot.setOnClickListener(this);
        mSharp = mLayout.findViewById(R.id.sharp);
        mSharp.setOnClickListener(this);

        // Clearing the field first and then appending the whole builder shows exactly the digits
        // collected so far, without doubling any text already in the field.
        if (mDefaultString != null) {
            mEditText.setText("");
            mEditText.append(mDefaultString);
        }

        mToneGeneratorLock.tryLock();
        try {
            // Creates the generator once per view, at volume 80 on ToneGenerator's 0 to 100 scale
            // on the DTMF stream. If the constructor fails, mTone stays null and playTone then
            // skips the tone instead of failing.
            if (mTone == null) {
                try {
                    mTone = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
                } catch (Exception e) {
                    e.printStackTrace();
                    mTone = null;
                }
            }

        } catch (Exception e) {
            DebugLog.e(TAG, "dtmf toneGenerator init failed!");
        } finally {
            mToneGeneratorLock.unlock();
        }
        // Clearing the flag here lets show add the sheet again once it has been dismissed.
        mCreating = false;
        return mLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void println(String log) {
        TalkManager.getInstance().print(Log.VERBOSE, TAG, log);

    }

    @Override
    public void onDestroyView() {
        // Frees the tone generator together with the view; the next createView builds a fresh one
        // because mTone is null again.
        if (mTone != null) {
            mTone.release();
            mTone = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Digits pass their own value as the tone, which matches ToneGenerator.TONE_DTMF_0 to
        // TONE_DTMF_9; for example key 7 plays tone 7 and sends "7". The dot key sends star with
        // TONE_DTMF_S and the sharp key sends pound with TONE_DTMF_P. Any other id does nothing.
        int id = v.getId();
        if (id == R.id.number0) {
            startTone(0);
            onInput("0");
        } else if (id == R.id.number1) {
            startTone(1);
            onInput("1");

        } else if (id == R.id.number2) {
            startTone(2);
            onInput("2");

        } else if (id == R.id.number3) {
            startTone(3);
            onInput("3");

        } else if (id == R.id.number4) {
            startTone(4);
            onInput("4");

        } else if (id == R.id.number5) {
            startTone(5);
            onInput("5");

        } else if (id == R.id.number6) {
            startTone(6);
            onInput("6");

        } else if (id == R.id.number7) {
            startTone(7);
            onInput("7");

        } else if (id == R.id.number8) {
            startTone(8);
            onInput("8");

        } else if (id == R.id.number9) {
            startTone(9);
            onInput("9");

        } else if (id == R.id.dot) {
            startTone(ToneGenerator.TONE_DTMF_S);
            onInput("*");

        } else if (id == R.id.sharp) {
            startTone(ToneGenerator.TONE_DTMF_P);
            onInput("#");
        }
    }

    private void startTone(int key) {
        // Plays the tone on a worker thread so the click handler returns at once.
        if (USE_SYSTEM_DTMF) {
            new ToneTask(key).execute();
        }
    }

    /**
     * One-shot task that carries the key to playTone. A new task is made for each press because an
     * AsyncTask can execute only once.
     */
    private class ToneTask extends AsyncTask<Void, Void, Void> {
        private int mKey;

        public ToneTask(int key) {
            mKey = key;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            playTone(mKey);
            return null;
        }

    }

    void playTone(int tone) {
        // Do nothing if the phone is in silent or vibrate mode.
        int ringerMode = mAudioManager.getRingerMode();
        if ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            return;
        }

        mToneGeneratorLock.tryLock();
        try {
            // mTone is null when creation failed or the view has been destroyed; in that case the
            // press stays silent.
            if (mTone != null)
                mTone.startTone(tone, TONE_LENGTH_MS);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e(TAG, "play dtmf tone failed!" + tone);
        } finally {
            mToneGeneratorLock.unlock();
        }

    }

    /**
     * Keeps the visible field and the shared builder in step, then sends the character to the
     * call. It runs for every key, whether or not a local tone played.
     */
    private void onInput(String s) {
        DebugLog.i(TAG, "onInput " + s);
        mEditText.append(s);
        if (mDefaultString != null) {
            mDefaultString.append(s);
        }
        CallManager.getInstance().sendDTMF(s, !USE_SYSTEM_DTMF);
    }
}
