/*
 * Replacement of Universal Image Loader (com.nostra13.universalimageloader): only the members the
 * app calls, written from its callers. 1.9.5 is served but its DisplayImageOptions is final with a
 * private constructor, which the app's DisplayOptions extends.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/** Loader-wide settings. */
public class ImageLoaderConfiguration {
    final Context context;
    final int threadPriority;
    final FileNameGenerator fileNameGenerator;
    final QueueProcessingType processingType;

    private ImageLoaderConfiguration(Builder b) {
        context = b.context.getApplicationContext();
        threadPriority = b.threadPriority;
        fileNameGenerator = b.fileNameGenerator;
        processingType = b.processingType;
    }

    public static class Builder {
        private final Context context;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        /**
         * File names default to MD5 hashes here, while the library's default generator uses the
         * URI's hash code.
         */
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        private QueueProcessingType processingType = QueueProcessingType.FIFO;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threadPriority(int priority) {
            threadPriority = priority;
            return this;
        }

        public Builder discCacheFileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            processingType = type;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
