package com.example.modulemyorder.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult

//附件信息表
class AnnexUploadListBean : BaseListResult<AnnexUploadBean>()
