/*
 * Fetches the group hierarchy below a parent id and turns the flat list the server returns into a
 * TreeNode tree. The request carries the current user's sign as an ASPXAUTH header. On a response
 * with Type 1, the Data array becomes GroupTreeInfo objects, parseData nests them, and the root is
 * passed to getGroupListSuccess. Other Type values pass the server's Message to OnError, and
 * transport failures call OnFailure.
 */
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
        // Concatenating with "" turns a null sign into the text "null" instead of leaving the
        // header value null.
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
                        // Defaults to an empty string, so OnError still receives text when the
                        // response has no Message.
                        String message = jsonObject.optString("Message", "");
                        if ( type == 1) {
                            JSONArray  dataArray = jsonObject.getJSONArray("Data");
                            List<GroupTreeInfo> list = JsonUitl.stringToList(dataArray.toString(), GroupTreeInfo.class);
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

    /**
     * Builds at most three levels under a synthetic root. A fixed "全部" entry with channel id 0
     * comes first, followed by every group whose parent id is 1 at level 0, their children at
     * level 1 and their grandchildren at level 2; anything deeper is not attached. Each top group
     * rescans the whole list for its children, and each child rescans it again, so siblings keep
     * list order. For example, A(id 5, parent 1), B(id 7, parent 5), C(id 9, parent 7) and D(id
     * 11, parent 9) give 全部 and A → B → C, with D left out.
     */
    private TreeNode parseData(List<GroupTreeInfo> list) {



        TreeNode root = TreeNode.root();
        TreeNode allNode = new TreeNode("全部");
        allNode.setChannelId(0);
        allNode.setLevel(0);
        root.addChild(allNode);
        for (int i = 0; i < list.size(); i++) {
            final GroupTreeInfo group = list.get(i);

            // Parent id 1 marks a top-level group, so a group whose parent is neither 1 nor
            // present in the list never appears in the tree.
            if (1 == group.getParentId()) {

                TreeNode groupNode = new TreeNode(new String(group.getName()));
                groupNode.setChannelId(group.getGroupId());
                groupNode.setLevel(0);

                for (int j = 0; j < list.size(); j++) {
                    final GroupTreeInfo child = list.get(j);
                    if (child.getParentId() == group.getGroupId()) {

                        TreeNode childNode = new TreeNode(new String(child.getName()));
                        childNode.setChannelId(child.getGroupId());
                        childNode.setLevel(1);
                        for (int k = 0; k < list.size(); k++) {
                            final GroupTreeInfo grandchild = list.get(k);
                            if (grandchild.getParentId() == child.getGroupId()) {
                                TreeNode grandchildNode = new TreeNode(new String(grandchild.getName()));
                                grandchildNode.setLevel(2);
                                grandchildNode.setChannelId(grandchild.getGroupId());
                                childNode.addChild(grandchildNode);
                            }
                        }
                        groupNode.addChild(childNode);
                    }
                }
                root.addChild(groupNode);
            }
        }
        return root;
    }
}
