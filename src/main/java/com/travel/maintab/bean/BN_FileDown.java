/*
 * Plain holder for one downloaded offline package; every field is a string and reads null until
 * its setter runs.
 */
package com.travel.maintab.bean;

/** A downloaded offline package: its scenic spot, name, picture and size on disk. */
public class BN_FileDown {
	private String name;
	private String scenicSpotId;
	private String pic;
	/**
	 * The size is text, so sorting or comparing by size needs parsing first.
	 */
	private String file_size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScenicSpotId() {
		return scenicSpotId;
	}

	public void setScenicSpotId(String scenicSpotId) {
		this.scenicSpotId = scenicSpotId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
}
