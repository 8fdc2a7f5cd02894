/*
 * Asks a remote HTTP service for PDF file details and exposes the reply as a Maybe on the
 * networkIO executor. The service client is created once in the constructor and reused for every
 * getPdfUrl call.
 */
package com.prideren.im.repository.chat;

import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.common.URL;
import com.prideren.im.model.PdfFileInfo;
import com.prideren.im.util.AppExecutors;
import com.prideren.net.HttpUtils;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class FileRepository {

    AppExecutors appExecutors;

    Api api;

    @Inject
    public FileRepository(AppExecutors appExecutors){
        this.appExecutors = appExecutors;
        // The base URL is PDF_FILE_URL plus a trailing slash, and the same constant is also passed
        // as the request URL argument in getPdfUrl.
        api = HttpUtils.getInstance().getService(URL.PDF_FILE_URL  + "/", Api.class, 120);
    }

    public Maybe<PdfFileInfo> getPdfUrl(String url, String docType, String fileName, String activityName){
        // Sends fixed "im" and "0" values with the caller's document details, plus trace headers
        // under a fixed trace name and activityName. There is no observeOn, so results arrive on
        // the networkIO thread unless the caller switches threads.
        return api.getPdfFileUrl(URL.PDF_FILE_URL, "im",docType,url,fileName,"0", ApiInterceptor.getAppTraceHeadMap("eyutong_get_pdf_url",activityName,""))
                .subscribeOn(Schedulers.from(appExecutors.networkIO()));
    }

}
