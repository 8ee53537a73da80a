package com.example.module.common.cn;

/**
 * 联系人（AppMeet/UserList 的 rows 一项）
 */
public class Contact {
}
