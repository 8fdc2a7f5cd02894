/*
 * Groups the web app module events as static nested types, so each one can be posted and
 * subscribed to by its own type. The events that carry a module describe its refresh-and-unzip
 * flow: progress, change, failure, and unzip success or failure each wrap the affected AppModule.
 * The classes with no fields act as bare signals.
 */
package com.prideren.im.event;

import com.prideren.im.h5.model.AppModule;

/**
 * EventBus事件
 */
public class H5Event {

    public static class SaveAppModulesFinnishEvent {

    }

    public static class NewAppModuleEvent {

        /**
         * Set only in the constructor and read back through isVisiable.
         */
        private final boolean visiable;

        public NewAppModuleEvent(boolean visiable) {
            this.visiable = visiable;
        }

        public boolean isVisiable() {
            return visiable;
        }
    }

    public static class RefreshModuleChangeEvent {
        /**
         * This field is package-private, so code outside com.prideren.im.event must read it
         * through getModule.
         */
        AppModule module;

        public RefreshModuleChangeEvent(AppModule module) {
            this.module = module;
        }

        public AppModule getModule() {
            return module;
        }
    }

    /**
     * progress is passed through unchanged, with no range enforced here.
     */
    public static class RefreshModuleProgressEvent {
        AppModule module;
        int progress;

        public RefreshModuleProgressEvent(AppModule module, int progress) {
            this.module = module;
            this.progress = progress;
        }

        public AppModule getModule() {
            return module;
        }

        public int getProgress() {
            return progress;
        }

    }


    /**
     * reason is public, and the constructor does not set it, so it stays null unless the poster
     * assigns it after construction.
     */
    public static class RefreshModuleFailEvent {
        AppModule module;
        public String reason;

        public RefreshModuleFailEvent(AppModule module) {
            this.module = module;
        }

        public AppModule getModule() {
            return module;
        }
    }

    public static class UnzipAppModuleFailed {
        AppModule module;

        public UnzipAppModuleFailed(AppModule module) {
            this.module = module;
        }

        public AppModule getModule() {
            return module;
        }
    }

    public static class UnzipAppModuleSuccess {
        AppModule module;

        public UnzipAppModuleSuccess(AppModule module) {
            this.module = module;
        }

        public AppModule getModule() {
            return module;
        }
    }

    public static class RefreshMessageFlowAppEvent {

    }
}
