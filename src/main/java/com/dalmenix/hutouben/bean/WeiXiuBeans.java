package com.dalmenix.hutouben.bean;

import java.util.List;

/**
 * 维修选项,JavaBean
 * Answer of By_Repair_rely: the vehicle types a repair can be asked for. The spinner of
 * RepairTvFragment shows their names and sends the chosen id as vehicle_type.
 */
public class WeiXiuBeans {

    private List<VehicleTypeBean> vehicle_type;

    public List<VehicleTypeBean> getVehicle_type() {
        return vehicle_type;
    }

    public static class VehicleTypeBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
