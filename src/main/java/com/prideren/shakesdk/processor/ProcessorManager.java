/*
 * Routes incoming packets to processors by type byte and queues each one on a ProcessorThread.
 * Registering a processor maps its type to both the processor and a thread. Pool size 0 shares the
 * two-thread "normal" thread; any other size gets its own thread. Response-handling processors are
 * registered a second time under their response type. Packets with nonzero status go to one error
 * thread once an error processor is set. Push extras are keyed by business code and run on a
 * separate one-thread push queue.
 */
package com.prideren.shakesdk.processor;

import com.prideren.shakesdk.job.ProcessorThread;
import com.prideren.shakesdk.job.packet.PacketProcessorJob;
import com.prideren.shakesdk.job.packet.PacketProcessorJobItem;
import com.prideren.shakesdk.job.push.PushProcessorJob;
import com.prideren.shakesdk.job.push.PushProcessorJobItem;
import com.prideren.shakesdk.processor.packet.request.BasePushProcessor;
import com.prideren.shakesdk.processor.packet.request.IPushExtrasProcessor;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.proto.Push;
import com.prideren.shakesdk.util.GsonUtil;
import com.prideren.shakesdk.util.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProcessorManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ProcessorManager instance;

    /**
     * Floor for every queue created here, also used for the normal, error and push threads.
     */
    private static final int MIN_QUEUE_SIZE = 50;
    private Map<Byte, IBasePacketProcessor> packetProcessors;
    /**
     * Has an entry for every key in packetProcessors, since both maps are always filled together.
     */
    private Map<Byte, ProcessorThread<PacketProcessorJob>> packetProcessJob;

    //key是业务编号
    private Map<String, IPushExtrasProcessor> pushProcessors;
    /**
     * Created lazily by initPushProcessors and null until the first push extras processor is
     * added.
     */
    private ProcessorThread<PushProcessorJob> pushProcessJob;
    private ProcessorThread<PacketProcessorJob> normalJobThread;
    /**
     * Null until addErrorProcessor runs. While null, packets with a nonzero status are routed by
     * type like any other packet.
     */
    private ProcessorThread<PacketProcessorJob> errorProcessorThread;
    private ErrorPacketProcessor errorPacketProcessor;


    public static ProcessorManager getInstance() {
        if (instance == null) {
            synchronized (ProcessorManager.class) {
                if (instance == null) {
                    instance = new ProcessorManager();
                }
            }
        }
        return instance;
    }

    private ProcessorManager() {
        packetProcessors = new ConcurrentHashMap<>();
        packetProcessJob = new ConcurrentHashMap<>(10);
        pushProcessors = new ConcurrentHashMap<>(5);
        addNormalJobThread();
    }

    private void addNormalJobThread(){
        PacketProcessorJob job = new PacketProcessorJob();
        normalJobThread = new ProcessorThread(job, 2, MIN_QUEUE_SIZE, "normal");
    }

    /**
     * 添加包处理器
     * @param packetProcessor
     */
    public void addPacketProcessor(IBasePacketProcessor packetProcessor) {
        // The map is empty before the first registration and after release, which shut the
        // previous normal thread down, so a new shared thread is created.
        if (packetProcessors == null || packetProcessors.size() == 0) {
            addNormalJobThread();
        }
        packetProcessors.put(packetProcessor.getType(), packetProcessor);
        int maxQueueSize = packetProcessor.getMaxQueueSize();
        // For example, a processor asking for a queue of 20 gets 50. This size only matters when
        // the processor gets its own thread.
        if (maxQueueSize < MIN_QUEUE_SIZE) {
            maxQueueSize = MIN_QUEUE_SIZE;
        }

        ProcessorThread<PacketProcessorJob> pt;
        // With pool size 0 the shared normal thread keeps its own queue size of 50, and
        // maxQueueSize is not used.
        if (packetProcessor.getThreadPoolSize() == 0) {
            pt = normalJobThread;
        } else {
            PacketProcessorJob job = new PacketProcessorJob();
            pt = new ProcessorThread(job, packetProcessor.getThreadPoolSize(), maxQueueSize, packetProcessor.getProcessorId());
        }
        packetProcessJob.put(packetProcessor.getType(), pt);


        // A true result is cast to ResponseBasePacketProcessor, so any other implementation
        // returning true fails here. For request type 5 the response type is -123, and both keys
        // reach the same processor and thread.
        if (packetProcessor.needProcessResponse()) {
            //求出响应包的类型
            byte resType = ((ResponseBasePacketProcessor)packetProcessor).getResponseType();
            packetProcessors.put(resType, packetProcessor);
            packetProcessJob.put(resType, pt);
        }
    }

    /**
     * 设置错误包处理器
     * @param errorPacketProcessor
     */
    public void addErrorProcessor(ErrorPacketProcessor errorPacketProcessor) {
        // Null is ignored, so an earlier error processor and its thread stay in place.
        if (errorPacketProcessor == null) {
            return;
        }
        this.errorPacketProcessor = errorPacketProcessor;
        PacketProcessorJob job = new PacketProcessorJob();
        // One thread, so error packets are handled one at a time in arrival order.
        errorProcessorThread = new ProcessorThread(job, 1, MIN_QUEUE_SIZE, errorPacketProcessor.getProcessorId());
    }

    /**
     * 添加包处理器,批量添加
     *
     * @param listProcessor
     */
    public void addPacketProcessors(List<IBasePacketProcessor> listProcessor) {
        Iterator<IBasePacketProcessor> iterator = listProcessor.iterator();
        while (iterator.hasNext()) {
            addPacketProcessor(iterator.next());
        }
    }


    /**
     * 添加推送包额外处理器
     *
     * @param processor
     */
    private void addPushProcessor(IPushExtrasProcessor processor) {
        // Makes sure the push thread exists before a processor that will feed it is stored.
        initPushProcessors();
        pushProcessors.put(processor.getType(), processor);
    }

    /**
     * 添加推送包额外处理器
     * @param listProcessor
     */
    public void addPushProcessor(List<IPushExtrasProcessor> listProcessor) {
        // Registers a do-nothing type-6 processor if none exists. Push packets then still reach
        // BasePushProcessor, which forwards their extras to addPushExtrasJob.
        checkPushProcessor();
        Iterator<IPushExtrasProcessor> iterator = listProcessor.iterator();
        while (iterator.hasNext()) {
            addPushProcessor(iterator.next());
        }
    }

    /**
     * 添加处理job
     * @param packet
     */
    public void addPacketJob(Packet packet) {
        //先按错误包分类进行处理
        LogUtil.d("addPacketJob status: " + packet.getStatus());
        byte status = packet.getStatus();
        // Status 0 means a normal packet. Any other status is diverted to the error processor, but
        // only when one has been set.
        if (0 != status && null != errorProcessorThread) {
            PacketProcessorJobItem item = new PacketProcessorJobItem(errorPacketProcessor, packet);
            errorProcessorThread.addItem(item);
            return;
        }

        byte type = packet.getType();
        IBasePacketProcessor processor = packetProcessors.get(type);
        // Unregistered types are logged and dropped.
        if (processor == null) {
            LogUtil.e("can`t find type : " + type);
            return;
        }
        PacketProcessorJobItem item = new PacketProcessorJobItem(processor, packet);
        LogUtil.d("将item放到packetProcessJob中,type: " + packet.getType());
        packetProcessJob.get(type).addItem(item);
    }

    /**
     * 添加Push推送包额外处理
     *
     * @param bizCode 业务编号
     * @param extras  额外的消息内容
     */
    public void addPushExtrasJob(String bizCode, Map<String, String> extras) {
        // Null or empty extras are skipped before the lookup, so no job is queued.
        if (extras == null || extras.size() == 0) {
            return;
        }
        IPushExtrasProcessor processor = pushProcessors.get(bizCode);
        // An unknown business code is logged and dropped. This also means pushProcessJob is never
        // used before initPushProcessors has created it.
        if (processor == null) {
            LogUtil.e("push extras type : " + bizCode + "未注册");
            return;
        }
        // The extras map is handed to the processor as one JSON string.
        String json = GsonUtil.toJson(extras);
        PushProcessorJobItem item = new PushProcessorJobItem(processor, json);
        pushProcessJob.addItem(item);
    }

    /**
     * 初始化push队列
     */
    private void initPushProcessors() {
        if (pushProcessJob == null) {
            PushProcessorJob job = new PushProcessorJob();
            pushProcessJob = new ProcessorThread<>(job, 1, MIN_QUEUE_SIZE, "push");
        }
    }


    /**
     * 检测是否有通知包处理器
     */
    private void checkPushProcessor() {
        // 6 is the type BasePushProcessor returns.
        if (!packetProcessors.containsKey((byte) 6)) {
            //没有推送事件处理,只处理推送包额外消息
            IBasePacketProcessor processor = new BasePushProcessor() {
                @Override
                protected void process(Push.Rev push, byte status) {

                }
            };
            addPacketProcessor(processor);
        }
    }

    public void release() {
        // Removing keys while iterating is allowed on a ConcurrentHashMap key set. A thread shared
        // by several keys gets shutdown called once per key. Exceptions are logged per key so the
        // remaining threads are still shut down. The push and error threads are not touched here.
        for (Iterator<Byte> ite = packetProcessJob.keySet().iterator(); ite.hasNext(); ) {
            Byte key = ite.next();
            try {
                ProcessorThread pt = packetProcessJob.remove(key);
                if (pt != null)
                    pt.shutdown();
            } catch (Exception e) {
                LogUtil.e("ProcessorThread" + key + " release exception", e);
            }
        }
        packetProcessJob.clear();
        packetProcessors.clear();
    }

}
