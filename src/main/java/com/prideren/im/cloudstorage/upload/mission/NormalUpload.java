/*
 * Uploads a local file to cloud storage through a chain of RxJava stages: fetch the region and set
 * the content URI, check free space for the file's size, fetch the latest revision, split the file
 * into fixed-size blocks with SHA-256 hashes, then upload each block the server still needs and
 * finally commit the list of block hashes. Each early stage is a Flowable<Boolean> whose value
 * feeds the next one through flatMap, and the last stage emits UploadStatus progress. The stages
 * share state through uploadBean (rev, length, position) and uploadBlockList. initFileParts must
 * fill uploadBlockList before concatUploadFlowable reads it. The *Log overrides only return fixed
 * message strings.
 */
package com.prideren.im.cloudstorage.upload.mission;

import android.text.TextUtils;

import com.zalsatec.api.remote.BoxServerException;
import com.zalsatec.api.remote.DynamicURI;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.zalsatec.api.remote.OnUploadProgress;
import com.zalsatec.api.remote.Params;
import com.orhanobut.logger.Logger;
import com.prideren.im.BuildConfig;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.CloudStorageUtils;
import com.prideren.im.cloudstorage.Constants;
import com.prideren.im.cloudstorage.bean.UploadBean;
import com.prideren.im.cloudstorage.bean.UploadBlock;
import com.prideren.im.cloudstorage.exception.CloudStorageException;
import com.prideren.im.cloudstorage.exception.CloudStorageExistException;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;
import com.prideren.im.cloudstorage.upload.DigestUtils;
import com.prideren.im.cloudstorage.upload.db.TemporaryRecord;
import com.prideren.im.cloudstorage.upload.status.UploadStatus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/** 普通上传 接口 */
public class NormalUpload extends UploadType {

  private final String TAG = "NormalUpload";

  // 各请求的超时时间（秒）
  private final int timeout = 30;

  private final UploadBean uploadBean;
  private final IBoxNetServer boxNetServer;
  /**
   * Filled by initFileParts, read by concatUploadFlowable and commitFlowable, then cleared and set
   * to null in commitFlowable's doFinally; initFileParts recreates it when null, so a later run of
   * upload() starts with a fresh list.
   */
  private List<UploadBlock> uploadBlockList;

  public NormalUpload(TemporaryRecord temporaryRecord, UploadBean uploadBean) {
    super(temporaryRecord);
    this.uploadBlockList = new ArrayList<>();
    this.uploadBean = uploadBean;
    // The server client is taken from uploadBean once here and reused by every request in this
    // class.
    this.boxNetServer = uploadBean.getBoxNetServer();
  }

  @Override public void prepareUpload() throws IOException, ParseException {
    super.prepareUpload();
  }

  /**
   * 准备日志
   *
   * @return 日志描述
   */
  @Override protected String prepareLog() {
    return "Normal upload prepare...";
  }

  /**
   * 普通上传开始
   *
   * @return 日志描述
   */
  @Override protected String startLog() {
    return "Normal upload started...";
  }

  /**
   * 普通上传完成
   *
   * @return 日志描述
   */
  @Override protected String completeLog() {
    return "Normal upload completed!";
  }

  /**
   * 普通上传错误
   *
   * @return 日志描述
   */
  @Override protected String errorLog() {
    return "Normal upload failed!";
  }

  /**
   * 普通上传取消
   *
   * @return 日志描述
   */
  @Override protected String cancelLog() {
    return "Normal upload cancel!";
  }

  /**
   * 普通上传结束
   *
   * @return 日志描述
   */
  @Override protected String finishLog() {
    return "Normal upload finish!";
  }

  /**
   * 普通上传逻辑
   */
  @Override protected Publisher<UploadStatus> upload() {
    // Starting from just(1) and calling getRegion inside flatMap delays building the region
    // request until someone subscribes, so nothing hits the network when upload() is only called.
    return Flowable.just(1).flatMap(new Function<Integer, Publisher<Boolean>>() {
      @Override public Publisher<Boolean> apply(@NonNull Integer integer) throws Exception {
        return getRegion();
      }
    }).timeout(timeout, TimeUnit.SECONDS).doOnNext(new Consumer<Boolean>() {
      @Override public void accept(@NonNull Boolean aBoolean) throws Exception {
        CloudStorageHelper.saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_get_region");
      }
    }).doOnError(new Consumer<Throwable>() {
      @Override public void accept(@NonNull Throwable throwable) throws Exception {
        CloudStorageHelper.saveErrorApptrace(throwable, "eyutong_disk_get_region");
      }
    }).flatMap(new Function<Boolean, Publisher<Boolean>>() {
      @Override public Publisher<Boolean> apply(Boolean getRegionSuccess) throws Exception {
        return requestSpaceLimit(getRegionSuccess);
      }
    })
        // 获取最近修订版本号
        .flatMap(new Function<Boolean, Publisher<Boolean>>() {
          @Override public Publisher<Boolean> apply(Boolean requestSpaceLimit) throws Exception {
            return requestRev(requestSpaceLimit);
          }
        })
        // 文件分块并计算hash
        .flatMap(new Function<Boolean, Publisher<Boolean>>() {
          @Override public Publisher<Boolean> apply(Boolean checkSuccess) throws Exception {
            return initFileParts(checkSuccess);
          }
        })
        // 逐块校验hash、上传分块，最后提交入库
        .flatMap(new Function<Boolean, Publisher<UploadStatus>>() {
          @Override public Publisher<UploadStatus> apply(@NonNull Boolean aBoolean)
              throws Exception {
            // A false value becomes a CloudStorageException with code -1; true switches to the
            // per-block stream, so from here the element type changes from Boolean to
            // UploadStatus.
            if (aBoolean) {
              return concatUploadFlowable();
            } else {
              return Flowable.error(new CloudStorageException("文件校验失败", -1));
            }
          }
        });
  }

  // ------------------------------ 1. 获取基础环境 ------------------------------//

  /**
   * 获取基础环境
   */
  private Flowable<Boolean> getRegion() {
    // Calls boxNetServer.getRegion synchronously when subscribed; the content URI is set before
    // true is emitted, so every later stage runs with it already in place.
    return Flowable.create(new FlowableOnSubscribe<Boolean>() {
      @Override public void subscribe(FlowableEmitter<Boolean> e) throws Exception {

        try {
          JSONObject json = boxNetServer.getRegion();
          Logger.t("NormalUpload").d("getRegion:" + json);
          if (json != null) {
            // getString throws a JSONException if the code key is missing; Flowable.create turns
            // an exception thrown from subscribe into onError.
            String responseCode = json.getString(Constants.RESPONSE_CODE);
            if (TextUtils.equals(Constants.RESPONSE_SUCCESS, responseCode)) {
              // 200 处理成功
              String domain = json.optString("domain");
              String protocol = json.optString("protocol");
              // 设置全局的Content
              DynamicURI.getInstance().setContentURI(protocol, domain);
              // 走到这里一定成功

              e.onNext(true);
              e.onComplete();
            } else {

              // The error text from the server is used when present and non-empty; otherwise the
              // message carries the response code, and the code is always passed on as a string.
              if (json.has(Constants.RESPONSE_ERROR)) {

                String strMsg = json.getString(Constants.RESPONSE_ERROR);
                if (!TextUtils.isEmpty(strMsg)) {
                  e.onError(
                      new CloudStorageExistException(uploadBean, strMsg, responseCode + ""));
                } else {
                  e.onError(new CloudStorageExistException(uploadBean,
                      "getRegion fail responseCode:" + responseCode, responseCode + ""));
                }
              } else {
                e.onError(new CloudStorageExistException(uploadBean,
                    "getRegion fail responseCode:" + responseCode, responseCode + ""));
              }
            }
          } else {
            e.onError(new CloudStorageExistException(uploadBean, "getRegion is null", -1 + ""));
          }
        } catch (BoxServerException e1) {
          e.onError(new Throwable(e1));
        }

        e.onNext(false);
        e.onComplete();
      }
    }, BackpressureStrategy.BUFFER).timeout(timeout, TimeUnit.SECONDS);
  }

  /**
   * 获取空间限制
   *
   * @param getRegionSuccess 是否成功获取
   */
  private Flowable<Boolean> requestSpaceLimit(final Boolean getRegionSuccess) {
    return Flowable.create(new FlowableOnSubscribe<Boolean>() {
      @Override public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
        if (!getRegionSuccess) e.onError(new CloudStorageException("获取网盘存储空间失败", -1));

        File uploadFile = new File(uploadBean.getLocalFilePath());
        // A missing or zero-length file does not raise an error: the stage emits false, and the
        // later stages receive that false instead of a failure.
        if (!uploadFile.exists() || uploadFile.length() == 0) {
          e.onNext(false);// 文件不存在或大小为0，停止后续一系列操作
          e.onComplete();
        } else {
          FileEntity fe = new FileEntity();
          fe.path = uploadBean.getParentPath();
          fe.pathType = uploadBean.getPathType();
          try {
            // Space is requested for the whole file length against the parent path and its path
            // type.
            JSONObject json = boxNetServer.requestSpace(fe, uploadFile.length());
            if (json == null) {
              Logger.t(TAG).e("requestSpaceLimit: result==null");
              e.onError(
                  new Throwable(new CloudStorageException("获取网盘存储空间失败", -1)));
              return;
            }
            Logger.t(TAG).d("requestSpaceLimit:" + json.toString());
            // optInt returns 0 when the code is absent, so a reply without a code takes the
            // failure branch.
            int responseCode = json.optInt(Constants.RESPONSE_CODE);

            if (responseCode == 200) {
              CloudStorageHelper.saveApptrace(Constants.RESPONSE_SUCCESS, "eyutong_disk_get_region");
              // 空间充足，继续判断文件是否入库
              e.onNext(true);
              e.onComplete();
            } else {
              // As in getRegion, a non-empty server error text is preferred; a missing key or an
              // empty text falls through to the generic message with the numeric response code.
              if (json.has(Constants.RESPONSE_ERROR)) {
                String strMsg = json.getString(Constants.RESPONSE_ERROR);
                if (!TextUtils.isEmpty(strMsg)) {
                  CloudStorageLenovException cloudStorageException =
                      new CloudStorageLenovException(strMsg, responseCode);
                  CloudStorageHelper.saveErrorApptrace(cloudStorageException,
                      "eyutong_disk_get_region");
                  e.onError(cloudStorageException);
                  return;
                }
              }

              CloudStorageLenovException cloudStorageException =
                  new CloudStorageLenovException("获取网盘存储空间失败", responseCode);
              CloudStorageHelper.saveErrorApptrace(cloudStorageException, "eyutong_disk_get_region");
              e.onError(cloudStorageException);
            }
          } catch (Exception e1) {
            if (BuildConfig.DEBUG) e1.printStackTrace();
            CloudStorageHelper.saveErrorApptrace(e1, "eyutong_disk_get_region");
            e.onError(e1);
          }
          e.onNext(false);
          e.onComplete();
        }
      }
    }, BackpressureStrategy.BUFFER).timeout(timeout, TimeUnit.SECONDS);
  }

  // ------------------------------ 2. 文件校验 ------------------------------//

  /**
   * 获取最近修订版本号
   *
   * @param requestSpaceLimit 空间校验是否通过
   */
  private Flowable<Boolean> requestRev(final Boolean requestSpaceLimit) {
    // Looks up the existing file of the same name in the parent folder to learn its revision and
    // lock owner before any block is read.
    return Flowable.create(new FlowableOnSubscribe<Boolean>() {
      @Override public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
        if (!requestSpaceLimit) e.onError(new Throwable(new CloudStorageException("文件校验失败", -1)));

        FileEntity fe = new FileEntity();
        fe.path = uploadBean.getParentPath();
        fe.pathType = uploadBean.getPathType();
        String fileName = CloudStorageUtils.getFullFileName(uploadBean.getLocalFilePath());
        try {
          JSONObject objSuc = boxNetServer.retrieveRevision(fe, fileName);
          Logger.t(TAG).d("retrieveRevision:" + objSuc.toString());
          if (objSuc.has(Constants.RESPONSE_CODE) &&
              objSuc.optInt(Constants.RESPONSE_CODE) == 200) {// 成功检测
            // lock_uid defaults to "0", which the code treats as unlocked; a lock held by a user
            // other than Params.UserId fails the stage.
            String lockUid = objSuc.optString("lock_uid", "0");
            if (!lockUid.equals("0") && !lockUid.equals(Params.UserId)) {// 0代表还可以上传
              Logger.t(TAG).e("!lockUid.equals(0) && lockUid != Params.UserId");
              e.onError(new CloudStorageException("文件校验失败", -1));
            }

            String rev = objSuc.optString("rev", "");
            // An empty rev leaves the value already in uploadBean, and commitFlowable later sends
            // whatever getRev() holds.
            if (!TextUtils.isEmpty(rev)) uploadBean.setRev(rev);
            CloudStorageHelper.saveApptrace(Constants.RESPONSE_SUCCESS,
                "eyutong_disk_retrieve_revision");
          }
        } catch (IOException e1) {
          if (BuildConfig.DEBUG) e1.printStackTrace();
          CloudStorageHelper.saveErrorApptrace(e1, "eyutong_disk_retrieve_revision");
          e.onError(e1);
        }

        e.onNext(true);
        e.onComplete();
      }
    }, BackpressureStrategy.BUFFER).timeout(timeout, TimeUnit.SECONDS);
  }

  // ------------------------------ 3. 分块上传 ------------------------------//

  /**
   * 初始化分块
   *
   * @param checkSuccess 文件校验成功
   */
  private Flowable<Boolean> initFileParts(final Boolean checkSuccess) {
    // This stage has no timeout, because hashing every block of a large file can take longer than
    // the per-request limit.
    return Flowable.create(new FlowableOnSubscribe<Boolean>() {
      @Override public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
        if (!checkSuccess) e.onError(new CloudStorageException("文件校验失败", -1));

        File uploadFile = new File(uploadBean.getLocalFilePath());

        // The length stored here is the total used for progress and sent in the commit request.
        uploadBean.setLength(uploadFile.length());
        // 按4MB分块，向上取整
        long blockCount =
            (uploadBean.getLength() + UploadBlock.FILE_BLOCK_SIZE - 1) / UploadBlock.FILE_BLOCK_SIZE;
        // Only full blocks reduce this counter, so the last block takes the remainder; in the 2B +
        // 1 example the blocks get lengths B, B and 1.
        long uploadBytesLeft = uploadBean.getLength();
        // The list can be null after a previous commit's doFinally, and clear() drops blocks left
        // over from an earlier run.
        if (uploadBlockList == null) uploadBlockList = new ArrayList<>();
        uploadBlockList.clear();

        for (int i = 0; i < blockCount; i++) {
          UploadBlock uploadBlock = new UploadBlock();
          // The long block size makes the product long, so offsets past 2 GiB do not overflow int
          // arithmetic.
          uploadBlock.offset = i * UploadBlock.FILE_BLOCK_SIZE;
          if (uploadBytesLeft >= UploadBlock.FILE_BLOCK_SIZE) {
            uploadBlock.length = UploadBlock.FILE_BLOCK_SIZE;
            uploadBytesLeft -= UploadBlock.FILE_BLOCK_SIZE;
          } else {
            uploadBlock.length = uploadBytesLeft;
          }
          uploadBlock.progress = 0;
          // seq matches the list index, and the commit later sends hashes in this same order.
          uploadBlock.seq = i;
          // 计算hash
          uploadBlock.hash = hash(uploadFile, uploadBlock.offset, (int) uploadBlock.length);
          uploadBlockList.add(uploadBlock);
        }

        e.onNext(true);
        e.onComplete();
      }
    }, BackpressureStrategy.BUFFER);
  }

  /**
   * 计算上传分块hash
   *
   * @param file 被计算的文件
   * @param offset 偏量
   * @param length 读取长度
   * @return 分块hash
   */
  String hash(File file, long offset, int length) throws Exception {
    // Opens the file read-only, seeks to the block offset and reads length bytes into a new
    // buffer, which DigestUtils turns into a SHA-256 hex string; the file is closed in finally
    // even if reading fails.
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(file, "r");
      raf.seek(offset);
      byte[] mem = new byte[length];
      raf.read(mem, 0, length);
      String result = DigestUtils.sha256Hex(mem);
      return result;
    } finally {
      if (raf != null) raf.close();
    }
  }

  /**
   * 拼接上传
   */
  private Publisher<UploadStatus> concatUploadFlowable() {
    // Builds one flowable per block from the list as it stands now, then appends the commit;
    // Flowable.concat subscribes to them one after another, so blocks go in seq order, the commit
    // runs only after every block completes, and any error stops the remaining blocks and the
    // commit.
    final ArrayList<Flowable<UploadStatus>> arrayList = new ArrayList<>();
    for (int i = 0; i < uploadBlockList.size(); i++) {
      final UploadBlock uploadBlock = uploadBlockList.get(i);
      Flowable<UploadStatus> uploadStatusFlowable = requestHashFlowable(uploadBlock).flatMap(
          new Function<String, Publisher<UploadStatus>>() {
            @Override public Publisher<UploadStatus> apply(String strUploadId) throws Exception {
              return uploadSingleBlock(uploadBlock, strUploadId);
            }
          });
      arrayList.add(uploadStatusFlowable);
    }
    arrayList.add(commitFlowable());
    return Flowable.concat(arrayList);
  }

  /**
   * 校验hash
   *
   * @param hashs 分块hash
   * @return 接口返回数据
   */
  private JSONObject requestHash(String... hashs) throws IOException {
    // Takes varargs, although each caller here passes one hash.
    JSONObject objBlockHash = boxNetServer.retrieveBlockHash(hashs);
    Logger.t(TAG).d("校验哈希码:" + objBlockHash.toString());
    return objBlockHash;
  }

  /**
   * 获取hash对应uploadId Flowable
   *
   * @param uploadBlock 待分块
   * @return 分块的uploadId
   */
  private Flowable<String> requestHashFlowable(final UploadBlock uploadBlock) {
    // Emits the server's upload_id when needed_block lists something to send, or an empty string
    // when the server already holds the block; uploadSingleBlock reads the empty string as "skip".
    return Flowable.create(new FlowableOnSubscribe<String>() {
      @Override public void subscribe(FlowableEmitter<String> e) throws Exception {
        JSONObject hashResultObject = requestHash(uploadBlock.hash);
        if (hashResultObject == null) e.onError(new Throwable("hashResultObject==null"));

        Logger.t(TAG).d("hashResultObject:" + hashResultObject);
        // A response code other than 200 fails this block with code -1, and concat then skips
        // every later block and the commit.
        if (hashResultObject.optInt(Constants.RESPONSE_CODE) == 200) {
          JSONArray objNeedArray = hashResultObject.optJSONArray("needed_block");
          if (objNeedArray != null && objNeedArray.length() > 0) {
            // 需要上传
            e.onNext(hashResultObject.optString("upload_id"));
          } else {
            e.onNext("");
          }
          CloudStorageHelper.saveApptrace(Constants.RESPONSE_SUCCESS,
              "eyutong_disk_retrieve_revision");
          e.onComplete();
        } else {
          e.onError(new CloudStorageLenovException("校验文件hash失败", -1));
        }
      }
    }, BackpressureStrategy.BUFFER).timeout(timeout, TimeUnit.SECONDS);
  }

  /**
   * 上传单个分块
   *
   * @param uploadId 分块的uploadId,为空时跳过上传
   */
  private Flowable<UploadStatus> uploadSingleBlock(final UploadBlock part,
      final String uploadId) {
    // Uses LATEST backpressure, so a slow consumer sees only the newest progress status rather
    // than a growing queue of them.
    return Flowable.create(new FlowableOnSubscribe<UploadStatus>() {
      @Override public void subscribe(final FlowableEmitter<UploadStatus> emitter)
          throws Exception {
        if (TextUtils.isEmpty(uploadId)) {// 分块已存在，跳过上传
          // A skipped block still moves position forward by its full length in one step, so
          // progress reaches the file length even when no bytes are sent; for example, blocks of B
          // and 1 bytes that both exist give statuses B and B + 1.
          uploadBean.position += part.length;
          emitter.onNext(new UploadStatus(uploadBean.position, uploadBean.getLength()));
        } else {// 需要上传
          // A new RandomAccessFile per block is handed to uploadBlock with the block's offset and
          // length, and it is closed in finally even if the upload throws.
          RandomAccessFile raf = new RandomAccessFile(new File(uploadBean.getLocalFilePath()), "r");
          JSONObject objUpdate;
          try {
            objUpdate =
              boxNetServer.uploadBlock(part.hash, uploadId, raf, part.offset, part.length,
                  new OnUploadProgress() {
                    @Override public void onProgress(long offset, long length) {
                      // position is shared across all blocks, so each callback adds its length
                      // argument to a running total for the whole file rather than the current
                      // block.
                      uploadBean.position += length;
                      UploadStatus uploadStatus =
                          new UploadStatus(uploadBean.position, uploadBean.getLength());
                      emitter.onNext(uploadStatus);
                    }
                  });
          } finally {
            raf.close();
          }
          Logger.t(TAG).d("上传单个Block完成:" + objUpdate.toString());
        }
        // Completes once the synchronous uploadBlock call has returned, letting concat move on to
        // the next block.
        emitter.onComplete();
      }
    }, BackpressureStrategy.LATEST).timeout(timeout, TimeUnit.SECONDS);
  }

  /**
   * 通知服务器拼装指定块，完成文件上传
   */
  private Flowable<UploadStatus> commitFlowable() {
    // Tells the server to build the file from the block hashes; it emits no UploadStatus, so the
    // last progress item of the whole upload comes from the final block.
    return Flowable.create(new FlowableOnSubscribe<UploadStatus>() {
      @Override public void subscribe(final FlowableEmitter<UploadStatus> emitter)
          throws Exception {
        List<String> hashes = new ArrayList<>();
        for (UploadBlock part : uploadBlockList) {
          hashes.add(part.hash);
        }

        // With parent path "/docs" and local file "a.txt", the committed path is "/docs/a.txt".
        String fullPathAndName = uploadBean.getParentPath()
            + "/"
            + CloudStorageUtils.getFullFileName(uploadBean.getLocalFilePath());
        // Sends the hashes in block order together with the revision from requestRev, the length
        // from initFileParts and the parent prefix neid.
        JSONObject result = boxNetServer.commitUpload(fullPathAndName, uploadBean.getPathType(),
            hashes, uploadBean.getRev(), uploadBean.getLength(), "",
            uploadBean.getParentPrefixNeid());
        Logger.t(TAG).d("入库完成:" + result.toString());
        int code = result.optInt(Constants.RESPONSE_CODE);
        if (code == 200) {
          CloudStorageHelper.saveApptrace(Constants.RESPONSE_SUCCESS,
              "eyutong_disk_retrieve_revision");
          Logger.t(TAG).d("emitter.onComplete()");
          emitter.onComplete();
        } else {
          CloudStorageLenovException cloudStorageException =
              new CloudStorageLenovException("文件入库失败", code);
          CloudStorageHelper.saveErrorApptrace(cloudStorageException,
              "eyutong_disk_retrieve_revision");
          Logger.t(TAG).d("入库失败:" + code);
          emitter.onError(cloudStorageException);
        }
      }
    }, BackpressureStrategy.BUFFER).timeout(timeout, TimeUnit.SECONDS).doFinally(new Action() {
      @Override public void run() throws Exception {
        if (!uploadBlockList.isEmpty()) {
          uploadBlockList.clear();
          uploadBlockList = null;
        }
      }
    });
  }
}
