package com.renbevo.jpushlib.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * @Description 极光推送Service
 */
public class MsgService extends JCommonService {
}
