/*
 * Holder for a bucket name, its image list and a count.
 */
package com.dalmenix.hutouben.photo;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
