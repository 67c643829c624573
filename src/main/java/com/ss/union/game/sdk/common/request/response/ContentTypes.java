/*
 * Holds the data for one file upload: the file, the name to send it under, its media type and its
 * size. All four are public fields that the constructor sets.
 */
package com.ss.union.game.sdk.common.request.response;

import java.io.File;

/**
 * 上传文件信息
 */
public class ContentTypes {
    public File file;
    public String fileName;
    public ContentType contentType;
    public long fileSize;

    public ContentTypes(File file, String fileName, ContentType contentType, long fileSize) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.fileSize = fileSize;
    }

    /**
     * 媒体类型，toString 返回媒体类型文本
     */
    public static class ContentType {
        private final String type;

        private ContentType(String type) {
            this.type = type;
        }

        /**
         * No checking or normalising is done. The text is wrapped as given, so toString returns
         * exactly what was passed in, null included.
         */
        public static ContentType parse(String type) {
            return new ContentType(type);
        }

        @Override
        public String toString() {
            return type;
        }
    }
}
