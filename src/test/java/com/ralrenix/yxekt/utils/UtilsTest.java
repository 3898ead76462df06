package com.ralrenix.yxekt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.GoodsBean;

import java.util.List;

import org.junit.Test;

/** The rules the screens rest on: the reply envelope, ID cards, phones, money in capitals, MD5. Plain JUnit: none needs Android. */
public class UtilsTest {

	@Test
	public void envelope() throws Exception {
		// success: one bean per body element; one without its key field (goodsid) is dropped
		List<GoodsBean> l = JsonUtils.analyGoodsBeans("{\"result\":\"000\",\"msg\":\"成功\",\"body\":[{\"goodsid\":\"101\",\"goodsname\":\"台灯\"},{\"goodsname\":\"笔\"}]}");
		assertEquals(1, l.size());
		assertEquals("台灯", l.get(0).getName());
		// a failure code: one bean holding the code and the message the screen toasts
		l = JsonUtils.analyGoodsBeans("{\"result\":\"001\",\"msg\":\"商品不存在\",\"body\":{}}");
		assertEquals(1, l.size());
		assertEquals("001", l.get(0).getResult());
		assertEquals("商品不存在", l.get(0).getMsg());
		BasicBean b = JsonUtils.analyBasicResult("{\"result\":\"001\",\"msg\":\"密码错误\",\"body\":{}}");
		assertEquals("001", b.getResult());
		assertEquals("密码错误", b.getMsg());
		// a missing key or an empty code: no answer at all
		assertNull(JsonUtils.analyGoodsBeans("{\"result\":\"000\",\"msg\":\"成功\"}"));
		assertNull(JsonUtils.analyBasicResult("{\"result\":\"000\",\"body\":{}}"));
		assertNull(JsonUtils.analyBasicResult("{\"result\":\"\",\"msg\":\"\",\"body\":{}}"));
	}

	@Test
	public void idcard() {
		assertTrue(IdcardUtils.validateCard("11010519491231002X"));
		assertFalse(IdcardUtils.validateCard("110105194912310021")); // check digit
		assertFalse(IdcardUtils.validateCard("110105209912310029")); // born in the future
		assertTrue(IdcardUtils.validateCard("110105491231002")); // 15 digits: 1949-12-31
		assertFalse(IdcardUtils.validateCard("110105491331002")); // month 13
		assertFalse(IdcardUtils.validateCard("1101051949123100"));
	}

	@Test
	public void phone() {
		assertTrue(PhoneUtil.checkPhoneEnable("13800000000"));
		assertFalse(PhoneUtil.checkPhoneEnable("12800000000"));
	}

	@Test
	public void moneyInCapitals() {
		assertEquals("壹万零伍拾", MoneyUtil.returnResult("10050"));
		assertEquals("壹亿零伍", MoneyUtil.returnResult("100000005"));
		assertEquals("壹亿", MoneyUtil.returnResult("100000000"));
		assertEquals("零", MoneyUtil.returnResult("0"));
	}

	@Test
	public void md5() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5String("123456"));
	}
}
