/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.dalmenix.hutouben.interfaces;

public interface IMaintenance<MaintenanceBean> {
}
