/*
 * A serializable group record whose equality and hashing rest on the name alone.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Group implements Serializable {
	private long id;
	@SerializedName("id_footstats")
	private long footstatsId;
	@SerializedName("id_ge")
	private Long geId;
	@SerializedName("nome")
	private String name;

	/**
	 * Leaves the ids at zero and geId and name null.
	 */
	public Group() {
	}

	public Group(long id, long footstatsId, Long geId, String name) {
		this.id = id;
		this.footstatsId = footstatsId;
		this.geId = geId;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public long getFootstatsId() {
		return footstatsId;
	}

	public Long getGeId() {
		return geId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Two groups with different ids but equal names are equal, and two groups with null names are
	 * equal too. hashCode uses the same name, so equal groups share a hash.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) { return true; }
		if (o == null || getClass() != o.getClass()) { return false; }

		Group group = (Group) o;

		return !(name != null ? !name.equals(group.name) : group.name != null);
	}

	@Override
	public int hashCode() {
		return name != null ? name.hashCode() : 0;
	}
}
