/*
 * Exposes one lazily created manager that starts and stops the native media engine and creates or
 * destroys native conferences. Init and Uninit pair startup with shutdown through an initialized
 * flag. A manager that is still initialized when it is finalized shuts the engine down itself.
 */
package com.lanvilio.media;

public class VideoMediaManager
{
    static {
        System.loadLibrary("multimedia_adapter");
    }

    private VideoMediaEventsHandler media_events_handler = null;
    /**
     * True between a successful Init and the next Uninit. It guards startup and shutdown so that
     * neither runs twice in a row.
     */
    private Boolean initialized=false;

    private static class VideoMediaManagerHolder {
        private static final VideoMediaManager INSTANCE = new VideoMediaManager();
    }

    private VideoMediaManager() {
    }

    /**
     * The holder class is initialized only on first access, and the JVM's class initialization
     * makes that single construction thread-safe.
     */
    public static final VideoMediaManager getInstance() {
        return VideoMediaManagerHolder.INSTANCE;
    }

    protected void finalize() throws Throwable {
        super.finalize();
        if(initialized == true){
            shutdown();
            initialized=false;
        }
    }

    /**
     * The handler field is replaced on every call, but startup runs only once. After that, native
     * code keeps the handler from the first call.
     */
    public void Init(VideoMediaEventsHandler media_events_handler){
        this.media_events_handler = media_events_handler;
        if(initialized == false){
            startup(media_events_handler);
            initialized=true;
        }
    }

    public void Uninit(){
        if(initialized == true){
            shutdown();
            initialized=false;
        }
    }


    public native void setGlobalIncomingBandwidth(int bandwidth);

    public native void setGlobalOutgoingBandwidth(int bandwidth);

    private native long createVideoConferenceNative();
    private native int destroyVideoConferenceNative(long nativeConferencePtr);
    private native int startup(Object events_handler);
    private native int shutdown();

    /**
     * The native call takes no id. conference_id is used only in the error message and stored on
     * the Java wrapper.
     */
    public VideoConference createConference(int conference_id) throws Exception{
        long native_obj = createVideoConferenceNative();
        if (native_obj == 0) {
            throw new Exception("Create conference failed, conference_id="
                    + conference_id);
        }
        return new VideoConference(native_obj,conference_id);
    }

    public void destroyVideoConference(VideoConference conference) throws Exception{
        int res = destroyVideoConferenceNative(conference.native_conference_ptr);
        if (res != 0) {
            throw new Exception("Destroy conference failed!");
        }
    }

}
