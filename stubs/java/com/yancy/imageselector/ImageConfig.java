// Stand-in for the image selector library's settings (com.yancy.imageselector): single or multiple
// choice and how many, the request code the result comes back under, and the look of the selector
// screen (toolbar and title colours, camera button, folder for photos taken) with the loader for
// its thumbnails. The stand-in selector hands the choosing to the system's picture picker, which
// uses only the choice settings and the request code.
package com.yancy.imageselector;

public class ImageConfig {

    public static class Builder {
        private final ImageLoader loader;
        private int steepToolBarColor;
        private int titleBgColor;
        private int titleSubmitTextColor;
        private int titleTextColor;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private boolean showCamera;
        private String filePath;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder mutiSelect() {
            mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }

    private final ImageLoader loader;
    private final int steepToolBarColor;
    private final int titleBgColor;
    private final int titleSubmitTextColor;
    private final int titleTextColor;
    private final boolean mutiSelect;
    private final int maxSize;
    private final boolean showCamera;
    private final String filePath;
    private final int requestCode = ImageSelector.IMAGE_REQUEST_CODE;

    private ImageConfig(Builder builder) {
        loader = builder.loader;
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleSubmitTextColor = builder.titleSubmitTextColor;
        titleTextColor = builder.titleTextColor;
        mutiSelect = builder.mutiSelect;
        maxSize = builder.maxSize;
        showCamera = builder.showCamera;
        filePath = builder.filePath;
    }

    boolean isMutiSelect() {
        return mutiSelect;
    }

    int getMaxSize() {
        return maxSize;
    }

    int getRequestCode() {
        return requestCode;
    }
}
