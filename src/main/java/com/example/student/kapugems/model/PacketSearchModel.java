/*
 * Pairs a packet value with an isAdd flag; both fields are public and also have accessors, and
 * Serializable lets instances pass through Java serialization.
 */
package com.example.student.kapugems.model;

import java.io.Serializable;

public class PacketSearchModel implements Serializable {

    public String packetValue;
    public boolean isAdd;

    public PacketSearchModel(String packetValue, boolean isAdd){
        this.packetValue = packetValue;
        this.isAdd = isAdd;
    }


    public String getPacketValue() {
        return packetValue;
    }

    public void setPacketValue(String packetValue) {
        this.packetValue = packetValue;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
