/*
 * Holds a training type's id and name behind getters; the no-argument constructor leaves both
 * null, and the three-argument one sets both.
 */
package com.example.module.common.training.bean;

/**
 * 培训班类型（GetTrainingTypeList 的 Data.TrainClassList 一项）
 */
public class TrainingTypeInfo {
    private String TypeId;
    private String TypeName;

    public TrainingTypeInfo() {
    }

    /** 第三个参数调用方只传 0，接口里没有对应的字段，不保存 */
    public TrainingTypeInfo(String typeId, String typeName, int unused) {
        TypeId = typeId;
        TypeName = typeName;
    }

    public String getTypeId() {
        return TypeId;
    }

    public String getTypeName() {
        return TypeName;
    }
}
