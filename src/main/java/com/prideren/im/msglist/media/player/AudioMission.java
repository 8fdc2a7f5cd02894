/*
 * A play mission for one audio URI, registered in the shared mission map under that URI. init must
 * run before start: it rejects a URI whose registered mission is not cancelled, stores this
 * mission, and gets the URI's status processor from AudioPlayer.createProcessor. start passes a
 * callback to the inherited start method and keeps the returned Disposable. That callback forwards
 * each status to the processor and to any callback, and turns an error into a fail status. pause
 * cancels the mission, disposes that subscription and publishes a pause status.
 */
package com.prideren.im.msglist.media.player;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;

import java.util.Map;

public class AudioMission extends PlayMisson {
    private final String TAG="AudioMission";
    private String palyUri;
    protected Disposable disposable;
    /**
     * The last status received in next, kept alongside what is published to the processor.
     */
    protected AudioStatus uploadStatus;


    public AudioMission(AudioPlayer audioPlayer, String palyUri, long msgId) {
        super(audioPlayer, msgId);

        this.palyUri = palyUri;
    }

    @Override
    public void init(Map<String, PlayMisson> missionMap, Map<String, FlowableProcessor<AudioStatus>> processorMap) throws Exception {
        PlayMisson uploadMission = missionMap.get(getPlayUri());
        // Because the map key is the play URI and not the message id, a second message with the
        // same URI can only register after the earlier mission reports isCancel.
        if (uploadMission != null && !uploadMission.isCancel()) {
            throw new IllegalArgumentException(getPlayUri() + " is already in map");
        }
       missionMap.put(getPlayUri(), this);
        processor = AudioPlayer.createProcessor(getPlayUri(), processorMap);
    }

    @Override
    public String getPlayUri() {
        return palyUri;
    }

    @Override
    public void start(Map<String, PlayMisson> missionMap) {
        disposable = start(missionMap, new PlayMissionCallback() {
            @Override
            public void start() {
                if (callback != null) {
                    callback.start();
                }
            }

            @Override
            public void next(AudioStatus value) {
                uploadStatus = value;
                processor.onNext(uploadStatus);
                if (callback != null) {
                    callback.next(value);
                }
            }

            @Override
            public void error(Throwable throwable) {
                throwable.printStackTrace();
                processor.onNext(AudioStatus.fail());
                if (callback != null) {
                    callback.error(throwable);
                }
            }

            @Override
            public void complete() {
                if (callback != null) {
                    callback.complete();
                }
            }
        });
    }

    @Override
    public void pause() {
        cancel();
        dispose(disposable);
        if(processor!=null)
        {
            processor.onNext(AudioStatus.pause());
        }
    }
}
