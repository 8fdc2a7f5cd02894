/*
 * Turns one UploadBean into an observable stream of UploadStatus values and tracks each in-flight
 * upload by its file id in a TemporaryRecordTable. On subscribe, the bean's record is added and
 * initialised. A NormalUpload is then built from the stored record and the bean, and its
 * startDownload stream is relayed. When the stream ends in any way, the record is removed again. A
 * second subscription for a file id still in the table fails with IllegalArgumentException.
 */
package com.prideren.im.cloudstorage.upload.mission;

import com.orhanobut.logger.Logger;
import com.prideren.im.cloudstorage.bean.UploadBean;
import com.prideren.im.cloudstorage.upload.db.TemporaryRecord;
import com.prideren.im.cloudstorage.upload.db.TemporaryRecordTable;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;
import com.prideren.im.util.CloudStorageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class CloudStorageUploadHelper {

	private final String TAG = "CloudStorageUploadHelper";

	private TemporaryRecordTable recordTable;

	@Inject
	public CloudStorageUploadHelper(TemporaryRecordTable recordTable) {
		this.recordTable = recordTable;
	}


	public Observable<UploadStatus> uploadDispatcher(final UploadBean bean) {
		// Deferring creates a new flag array and chain per subscription, so resubscribing the same
		// returned Observable repeats the add, init and cleanup steps.
		return Observable.defer(new Callable<ObservableSource<UploadStatus>>() {
			@Override
			public ObservableSource<UploadStatus> call() throws Exception {
				// A one-element array lets the anonymous callbacks share a mutable flag; it stays
				// false if addTempRecord throws, so doFinally leaves a record owned by another
				// subscription in place.
				final boolean[] added = new boolean[1];
				return Observable.just(1)
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						addTempRecord(bean);
						added[0] = true;
						// Initialisation runs only after the add succeeded, so the table entry
						// exists before NormalUpload reads it by the same fileId.
						recordTable.init(bean.getUploadFileTable().fileId);
					}
				})
				.flatMap(new Function<Integer, ObservableSource<UploadType>>() {
					@Override
					public ObservableSource<UploadType> apply(Integer integer) throws Exception {
						return Observable.just(1)
								.flatMap(new Function<Integer, ObservableSource<UploadType>>() {
									@Override
									public ObservableSource<UploadType> apply(@NonNull Integer integer) throws Exception {
										UploadType uploadType = new NormalUpload(recordTable.get(bean.getUploadFileTable().fileId), bean);
										return Observable.just(uploadType);
									}
								});
					}
				})
				.flatMap(new Function<UploadType, ObservableSource<UploadStatus>>() {
					@Override
					public ObservableSource<UploadStatus> apply(UploadType type) throws Exception {
						type.prepareLog();
						Logger.t(TAG).d("startDownload");
						return type.startDownload();
					}
				})
				.doOnError(new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						Logger.t(TAG).d("doOnError:" + throwable.toString());
					}
				})
				.doFinally(new Action() {
					@Override
					public void run() throws Exception {
						// This runs on completion, error or disposal and removes the record only if
						// this subscription stored it, so the same fileId can be uploaded again afterwards.
						if (added[0]) {
							recordTable.delete(bean.getUploadFileTable().fileId);
						}
						Logger.t(TAG).d("doFinally,deleteFilePath:" + bean.getLocalFilePath());
					}
				});
			}
		});
	}


	/**
	 * Throws rather than overwriting when the fileId is already tracked, so a duplicate upload
	 * errors out at subscription time before anything is initialised.
	 */
	private void addTempRecord(UploadBean bean) {
		if (recordTable.contain(bean.getUploadFileTable().fileId)) {
			throw new IllegalArgumentException(CloudStorageUtils.formatStr("The upload file [%s] already exists.", bean.getLocalFilePath()));
		} else {
			recordTable.add(bean.getUploadFileTable().fileId, new TemporaryRecord(bean));
		}
	}


	/**
	 * Unwraps a CompositeException so each contained throwable is logged separately; any other
	 * throwable is logged as is.
	 */
	private void logError(Throwable throwable) {
		if (throwable instanceof CompositeException) {
			CompositeException realException = (CompositeException) throwable;
			List<Throwable> exceptions = realException.getExceptions();
			for (Throwable each : exceptions) {
				Logger.t(TAG).d(each);
			}
		} else {
			Logger.t(TAG).d(throwable);
		}
	}
}
