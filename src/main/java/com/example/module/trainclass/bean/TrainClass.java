package com.example.module.trainclass.bean;

import com.example.module.common.training.bean.TrainingTypeInfo;

/**
 * 培训班频道类型：与 TrainingTypeInfo 同一份 JSON（Data.TrainClassList）
 */
public class TrainClass extends TrainingTypeInfo {
}
