/*
 * One option in a result question: a flag and its display name, both plain strings with a getter
 * and setter each.
 */
package com.example.module_examdetail.bean.examresult;

import java.io.Serializable;

public class QuestionsItems implements Serializable {
    private String ItemFlag;
    private String Name;

    public QuestionsItems() {
    }

    public String getItemFlag() {
        return ItemFlag;
    }

    public void setItemFlag(String ItemFlag) {
        this.ItemFlag = ItemFlag;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
