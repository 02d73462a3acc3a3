/*
 * Holds account details as a plain bean: profile fields, the user's chosen dictionary ids, the
 * dictionary lists those ids refer to, and display values such as photo, points, level,
 * registration time and bank card. Getters and setters only store and return values, with no
 * validation or conversion. The lists are handed out as the same objects held here, so a caller's
 * edits change this bean.
 */
package com.prilera.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息（OPT 3）：个人资料、下拉框用的字典（学历、婚姻、车产、房产、省、市），以及头像、积分、等级、注册时间。
 * 字典 id 与 higtestEdu、registedPlacePro 等字段对应。
 */
public class AccountInforamtion {
	private String realName;
	private String idNo;
	private String sex;
	/**
	 * Primitive fields default to 0 or false when never set, so a stored 0 cannot be told apart
	 * from a missing value.
	 */
	private int age;
	private String cellPhone1;
	/**
	 * Starts false until a setter stores the flag.
	 */
	private boolean addBaseInfo;
	private int higtestEdu;
	private int maritalStatus;
	private int carStatus;
	private int housrseStatus;
	private int registedPlacePro;
	private int registedPlaceCity;
	/**
	 * The lists start empty, so their getters return a non-null list until a setter stores null.
	 */
	private List<NameId> educationsList = new ArrayList<NameId>();
	private List<NameId> maritalsList = new ArrayList<NameId>();
	private List<NameId> carList = new ArrayList<NameId>();
	private List<NameId> housesList = new ArrayList<NameId>();
	private List<NameId> provinceList = new ArrayList<NameId>();
	/**
	 * Cities use City rather than NameId, unlike the other dictionaries.
	 */
	private List<City> cityList = new ArrayList<City>();
	private String name;
	private String photo;
	/**
	 * Points and level are kept as strings exactly as set, with no numeric parsing.
	 */
	private String point;
	private String level;
	/**
	 * Registration time is an OptTime, not a java.util.Date, so callers convert it themselves.
	 */
	private OptTime time;
	private String bankcard;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getCellPhone1() {
		return cellPhone1;
	}

	public void setCellPhone1(String cellPhone1) {
		this.cellPhone1 = cellPhone1;
	}

	public boolean isAddBaseInfo() {
		return addBaseInfo;
	}

	public void setAddBaseInfo(boolean addBaseInfo) {
		this.addBaseInfo = addBaseInfo;
	}

	public int getHigtestEdu() {
		return higtestEdu;
	}

	public void setHigtestEdu(int higtestEdu) {
		this.higtestEdu = higtestEdu;
	}

	public int getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(int maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public int getCarStatus() {
		return carStatus;
	}

	public void setCarStatus(int carStatus) {
		this.carStatus = carStatus;
	}

	public int getHousrseStatus() {
		return housrseStatus;
	}

	public void setHousrseStatus(int housrseStatus) {
		this.housrseStatus = housrseStatus;
	}

	public int getRegistedPlacePro() {
		return registedPlacePro;
	}

	public void setRegistedPlacePro(int registedPlacePro) {
		this.registedPlacePro = registedPlacePro;
	}

	public int getRegistedPlaceCity() {
		return registedPlaceCity;
	}

	public void setRegistedPlaceCity(int registedPlaceCity) {
		this.registedPlaceCity = registedPlaceCity;
	}

	public List<NameId> getEducationsList() {
		return educationsList;
	}

	/**
	 * The given list is stored as is, so passing null makes getEducationsList return null.
	 */
	public void setEducationsList(List<NameId> educationsList) {
		this.educationsList = educationsList;
	}

	public List<NameId> getMaritalsList() {
		return maritalsList;
	}

	public void setMaritalsList(List<NameId> maritalsList) {
		this.maritalsList = maritalsList;
	}

	public List<NameId> getCarList() {
		return carList;
	}

	public void setCarList(List<NameId> carList) {
		this.carList = carList;
	}

	public List<NameId> getHousesList() {
		return housesList;
	}

	public void setHousesList(List<NameId> housesList) {
		this.housesList = housesList;
	}

	public List<NameId> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<NameId> provinceList) {
		this.provinceList = provinceList;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	/**
	 * The bank card is held as the plain string set here, with no masking applied in this class.
	 */
	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}
}
