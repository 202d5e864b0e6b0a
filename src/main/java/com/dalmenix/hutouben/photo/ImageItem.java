package com.dalmenix.hutouben.photo;

/**
 * 相册中的一张图片
 * The element type of ImageBucket.imageList; no caller reads a member of it.
 */
public class ImageItem {
}
