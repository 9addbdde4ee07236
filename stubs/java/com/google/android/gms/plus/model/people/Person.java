/*
 * Stand-in for Google+'s Person (com.google.android.gms.plus.model.people), which isn't served
 * from Maven Central: a person's id, name, gender (0 male, 1 female, 2 other, -1 not given) and
 * image.
 */
package com.google.android.gms.plus.model.people;

public class Person {
	private final String id;
	private final String displayName;
	private final int gender;
	private final Image image;

	public Person(String id, String displayName, int gender, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.image = imageUrl != null ? new Image(imageUrl) : null;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getGender() {
		return gender;
	}

	public boolean hasImage() {
		return image != null;
	}

	public Image getImage() {
		return image;
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
