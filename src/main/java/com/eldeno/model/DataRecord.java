/*
 * A serializable bag of string fields with one getter and one setter per field, so a record can be
 * put into an Intent or Bundle. Most fields come in pairs: a plain name and the same name ending
 * in 2. The two are stored and accessed separately, and nothing copies one into the other. Every
 * value is a String, including rank, size and weight, so any numeric use needs parsing. A single
 * static field sits beside the instance fields and is shared by all records.
 */
package com.eldeno.model;

import java.io.Serializable;

/** One row of a list the app shows (stores, services, packages, records...); the screens reuse the fields. */
public class DataRecord implements Serializable {
	/**
	 * Fixed so that adding fields does not change the serialized class version. Changing this
	 * number makes records written under the old number fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * bannerUrl and bannerUrl2, like each base/2 pair, are independent: setBannerUrl("a") leaves
	 * getBannerUrl2() at null.
	 */
	private String bannerUrl;
	private String bannerUrl2;
	private String birthday;
	private String birthday2;
	private String code;
	private String color;
	private String country;
	private String country2;
	private String email;
	private String email2;
	private String fax;
	/**
	 * Name parts are split into first, middle and last, each with its own 2 variant; nothing here
	 * joins them into a full name.
	 */
	private String firstName;
	private String firstName2;
	private String gender;
	private String gender2;
	private String groupCode;
	private String imageUrl;
	private String imageUrl2;
	private String language;
	private String language2;
	private String lastName;
	private String lastName2;
	private String linkUrl;
	private String linkUrl2;
	private String middleName;
	private String middleName2;
	private String nickname;
	private String nickname2;
	private String note;
	private String phone;
	private String phone2;
	/**
	 * rank, size and weight are strings, so compare them after parsing: as text "10" sorts before
	 * "9".
	 */
	private String rank;
	private String size;
	private String tag;
	/**
	 * thumbnailUrl and imageUrl are separate fields; neither getter falls back to the other when
	 * one is null.
	 */
	private String thumbnailUrl;
	private String thumbnailUrl2;
	private String typeCode;
	private String website;
	private String website2;
	private String weight;
	/**
	 * Static, so there is one value for the whole process rather than one per record. Being
	 * static, it is also not written when a record is serialized.
	 */
	private static String sharedValue;

	/**
	 * The getters and setters below return and store the reference as given, with no trimming or
	 * null check.
	 */
	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getBannerUrl2() {
		return bannerUrl2;
	}

	public void setBannerUrl2(String bannerUrl2) {
		this.bannerUrl2 = bannerUrl2;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday2() {
		return birthday2;
	}

	public void setBirthday2(String birthday2) {
		this.birthday2 = birthday2;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry2() {
		return country2;
	}

	public void setCountry2(String country2) {
		this.country2 = country2;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFirstName2() {
		return firstName2;
	}

	public void setFirstName2(String firstName2) {
		this.firstName2 = firstName2;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender2() {
		return gender2;
	}

	public void setGender2(String gender2) {
		this.gender2 = gender2;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage2() {
		return language2;
	}

	public void setLanguage2(String language2) {
		this.language2 = language2;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * The setter for lastName2 sits further down, at the end of the class after setWeight.
	 */
	public String getLastName2() {
		return lastName2;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl2() {
		return linkUrl2;
	}

	public void setLinkUrl2(String linkUrl2) {
		this.linkUrl2 = linkUrl2;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getMiddleName2() {
		return middleName2;
	}

	public void setMiddleName2(String middleName2) {
		this.middleName2 = middleName2;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname2() {
		return nickname2;
	}

	public void setNickname2(String nickname2) {
		this.nickname2 = nickname2;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailUrl2() {
		return thumbnailUrl2;
	}

	public void setThumbnailUrl2(String thumbnailUrl2) {
		this.thumbnailUrl2 = thumbnailUrl2;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWebsite2() {
		return website2;
	}

	public void setWebsite2(String website2) {
		this.website2 = website2;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setLastName2(String lastName2) {
		this.lastName2 = lastName2;
	}

	/**
	 * An instance method that writes the static field: calling it on any record changes the value
	 * seen through every record.
	 */
	public void setSharedValue(String sharedValue) {
		DataRecord.sharedValue = sharedValue;
	}
}
