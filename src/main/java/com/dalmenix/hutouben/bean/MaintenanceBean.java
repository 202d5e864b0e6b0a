/*
 * Holds only a private name, with no declared constructor or accessors.
 */
package com.dalmenix.hutouben.bean;

public class MaintenanceBean {

	private String name;

}
