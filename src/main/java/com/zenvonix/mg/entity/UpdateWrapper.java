package com.zenvonix.mg.entity;

import java.util.List;

/**
 * Reply of the record download: the status and the user's records.
 */
public class UpdateWrapper {

	private int status;
	private List<Update> data;

	public int getStatus() {
		return status;
	}

	public List<Update> getData() {
		return data;
	}
}
