/*
 * Carries an album's database id, which is fixed at construction, and its name, which setName
 * changes before a rename is saved with updateAlbum.
 */
package com.lanrania.photoalbum.entity;

import java.io.Serializable;

/**
 * A row of the album table. Serializable, because it is passed as an intent extra.
 */
public class Album implements Serializable {
	private int id;
	private String name;

	public Album(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
