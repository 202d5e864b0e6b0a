/*
 * Declares void product queries whose arguments are all strings.
 */
package com.dalmenix.hutouben.interfaces;

public interface IShopMallSearch<GoodsModel> {
 /**
  * Paging comes first, then cate_id, prop_id, order, keyword, l_price and r_price.
  */
 void  shangPinList(String page_index,String page_size,String cate_id, String prop_id,String order,String keyword,String l_price,String r_price);


  void getMallSouSuo(String keyword);
    void LeiMuQuery(String cate_id);
    void mallXiangQing(String id);
    void payFangShi();
}
