package com.example.module.common.bean;

import java.io.Serializable;

/**
 * 课程的章节
 */
public class NodeBean implements Serializable {
    private String NodeId;
    private String NodeName;
    private String Status;

    public NodeBean(String nodeId, String nodeName, String status) {
        NodeId = nodeId;
        NodeName = nodeName;
        Status = status;
    }

    public String getNodeId() {
        return NodeId;
    }

    public String getNodeName() {
        return NodeName;
    }

    public String getStatus() {
        return Status;
    }
}
