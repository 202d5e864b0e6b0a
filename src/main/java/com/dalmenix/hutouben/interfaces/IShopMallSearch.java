package com.dalmenix.hutouben.interfaces;

public interface IShopMallSearch<GoodsModel> {
 /**
  * These are eight positional strings, including the paging and sort values, so swapped arguments
  * still compile.
  */
 void  shangPinList(String keyWords,String brandeGary,String priceGary, String pageIndex,String pageSize,String sort,String order,String token);


  void getMallSouSuo(String token);
    void LeiMuQuery(String typeId);
    void mallXiangQing(String string);
    void payFangShi();
}
