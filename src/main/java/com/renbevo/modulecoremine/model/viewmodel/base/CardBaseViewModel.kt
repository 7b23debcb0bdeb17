package com.renbevo.modulecoremine.model.viewmodel.base

/**
 * Describe: 名片 ViewModel 基类（我的名片 BusinessCardModel），接口同本模块其他 ViewModel：ApiStoresMine
 */
abstract class CardBaseViewModel : MineBaseViewModel()
