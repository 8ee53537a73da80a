package com.example.module.common.source.darasource;

import android.util.Log;

import com.example.module.common.bean.GroupTreeInfo;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.source.GroupTreeListSource;
import com.example.module.common.treeview.TreeNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 获取单位树列表
 */
public class GroupTreeListDataSource  implements GroupTreeListSource {
    @Override
    public void getTreeGroudList(String ParentId, final GetTreeGroudList groupTreeBack) {

        String url = "https://www.training-portal.example/api/apptraining/GetGroupTreeList";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",User.getInstance().getSign() + "");
        Map<String, String> params = new HashMap<>();
        params.put("ParentId", ParentId);
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(headMap)//添加头
                        .addParams(params)//上传参数
                        .build(), new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("树状结构部门",result+"");
                        int type = jsonObject.getInt("Type");
                        String message = jsonObject.optString("Message", "");
                        if ( type == 1) {
                            JSONArray  object = jsonObject.getJSONArray("Data");
                            List<GroupTreeInfo> list = JsonUitl.stringToList(object.toString(), GroupTreeInfo.class);
                            if (list != null) {
                                groupTreeBack.getGroupListSuccess(parseData(list));
                            }else {
                                groupTreeBack.getGroupListSuccess(parseData(list));
                            }

                        } else {
                            groupTreeBack.OnError(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        groupTreeBack.OnFailure();
                    }
                });
    }

    private TreeNode parseData(List<GroupTreeInfo> list) {



        TreeNode root = TreeNode.root();
        TreeNode treeNode00 = new TreeNode("全部");
        treeNode00.setChannelId(0);
        treeNode00.setLevel(0);
        root.addChild(treeNode00);
        for (int i = 0; i < list.size(); i++) {
            final GroupTreeInfo groupTreeInfo0 = list.get(i);

            if (1 == groupTreeInfo0.getParentId()) {

                TreeNode treeNode = new TreeNode(new String(groupTreeInfo0.getName()));
                treeNode.setChannelId(groupTreeInfo0.getGroupId());
                treeNode.setLevel(0);

                for (int j = 0; j < list.size(); j++) {
                    final int channel_id = groupTreeInfo0.getGroupId();
                    final GroupTreeInfo groupTreeInfo = list.get(j);
                    if (groupTreeInfo.getParentId() == channel_id) {

                        TreeNode treeNode1 = new TreeNode(new String(new String(groupTreeInfo.getName())));
                        treeNode1.setChannelId(groupTreeInfo.getGroupId());
                        treeNode1.setLevel(1);
                        for (int k = 0; k < list.size(); k++) {
                            int channel_id2 = groupTreeInfo.getGroupId();
                            final GroupTreeInfo groupTreeInfo1 = list.get(k);
                            if (groupTreeInfo1.getParentId() == channel_id2) {
                                TreeNode treeNode2 = new TreeNode(new String(new String(groupTreeInfo1.getName())));
                                treeNode2.setLevel(2);
                                treeNode2.setChannelId(groupTreeInfo1.getGroupId());
                                treeNode1.addChild(treeNode2);
                            }
                        }
                        treeNode.addChild(treeNode1);
                    }
                }
                root.addChild(treeNode);
            }
        }
        return root;
    }
}
