package app.filereader;

/**
 * 统一插件接口。
 *
 * 每个插件实现 dispose() 释放自身资源。
 */
public interface ChannelPlugin {

    /**
     * 插件专属资源释放；MethodChannel 的 call handler 置空、
     * CoroutineScope 取消、Service 停止（各实现差异）。
     */
    void dispose();
}
