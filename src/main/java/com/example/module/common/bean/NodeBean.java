/*
 * Serializable chapter whose id, name and status are held as text. The constructor never sets
 * OnlineUrls, so a node built by hand returns null from getOnlineUrls.
 */
package com.example.module.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的章节
 */
public class NodeBean implements Serializable {
    private String NodeId;
    private String NodeName;
    private String Status;
    /** 这一章的播放地址，各清晰度一个 */
    private List<OnlineUrlBean> OnlineUrls;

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

    public List<OnlineUrlBean> getOnlineUrls() {
        return OnlineUrls;
    }
}
