/*
 * Serializable wrapper around one image byte array, which its getter and setter pass by reference.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;

public class TestImageDTO implements Serializable {

	byte[] image_stream;    //图片输入流

	public byte[] getImage_stream() {
		return image_stream;
	}

	public void setImage_stream(byte[] image_stream) {
		this.image_stream = image_stream;
	}

}
