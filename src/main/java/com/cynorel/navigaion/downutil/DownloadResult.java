package com.cynorel.navigaion.downutil;

/**
 * 下载结果
 */
public final class DownloadResult {
    /**
     * 代码
     */
    public int code;
    /**
     * 结果信息
     */
    public String message;
    /**
     * 结果数据
     */
    public Object data;
}
