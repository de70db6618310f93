/*
 * Flattens grouped shop data into one list of goods. parseShopGoods reads one group object, takes
 * its typeCode, typeName and icon, and turns each item of its "list" array into a ShopGoods that
 * carries those group values. Items in a type 0 group are read as recharge packages and items in a
 * type 1 group as goods with a price range; a group with any other code adds nothing.
 * parseShopGoodsList joins the results of all groups in array order.
 */
package com.torlelio.customermobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopGoods {

	private int giveMoney;
	private String icon;
	private int id;
	private String image;
	private String name;
	/**
	 * Set only for type 0 items, from "rechargeMoney"; it stays 0 for type 1 items.
	 */
	private int price;
	/**
	 * Set only for type 1 items; it stays null for type 0 items because no setter call runs for
	 * them.
	 */
	private String priceRegion;

	// 0：自营套餐，1：商品
	private int type;
	private String typeName;

	/**
	 * shopGoodsGroupTypeObj must be non-null. A missing typeCode reads as 0, so such a group is
	 * parsed as a type 0 group.
	 */
	public static List<ShopGoods> parseShopGoods(JSONObject shopGoodsGroupTypeObj) {
		List<ShopGoods> result = new ArrayList<ShopGoods>();
		String typeName = shopGoodsGroupTypeObj.optString("typeName");
		int type = shopGoodsGroupTypeObj.optInt("typeCode");
		String icon = shopGoodsGroupTypeObj.optString("icon");
		if (0 == type) { // 0：自营套餐
			JSONArray shopGoodsArray = shopGoodsGroupTypeObj.optJSONArray("list");
			for (int i = 0; null != shopGoodsArray && i < shopGoodsArray.length(); i++) {
				JSONObject tempShopGoodsObj = shopGoodsArray.optJSONObject(i);

				ShopGoods tempShopGoods = new ShopGoods();
				tempShopGoods.setIcon(icon);
				tempShopGoods.setId(tempShopGoodsObj.optInt("id"));
				tempShopGoods.setType(type);
				tempShopGoods.setTypeName(typeName);
				// The name is the prefix followed by rechargeDesc and giveDesc with no separator,
				// so "A" and "B" give "【自营】AB"; a missing key adds an empty string.
				tempShopGoods.setName("【自营】"+tempShopGoodsObj.optString("rechargeDesc")+tempShopGoodsObj.optString("giveDesc"));
				tempShopGoods.setPrice(tempShopGoodsObj.optInt("rechargeMoney"));
				tempShopGoods.setGiveMoney(tempShopGoodsObj.optInt("giveMoney"));
				result.add(tempShopGoods);
			}
		} else if (1 == type) { // 1：商品
			JSONArray shopGoodsArray = shopGoodsGroupTypeObj.optJSONArray("list");
			for (int i = 0; null != shopGoodsArray && i < shopGoodsArray.length(); i++) {
				JSONObject tempShopGoodsObj = shopGoodsArray.optJSONObject(i);

				ShopGoods tempShopGoods = new ShopGoods();
				tempShopGoods.setIcon(icon);
				tempShopGoods.setType(type);
				tempShopGoods.setTypeName(typeName);
				// Type 1 items get no id, so getId() returns 0 for them.
				tempShopGoods.setName(tempShopGoodsObj.optString("desc"));
				tempShopGoods.setPriceRegion(tempShopGoodsObj.optString("priceRegion"));
				result.add(tempShopGoods);
			}
		}

		return result;
	}

	public static List<ShopGoods> parseShopGoodsList(JSONArray shopGoodsArray) {
		List<ShopGoods> result = new ArrayList<ShopGoods>();

		for (int i = 0; null != shopGoodsArray && i < shopGoodsArray.length(); i++) {
			JSONObject tempShopGoodsObj = shopGoodsArray.optJSONObject(i);
			// addAll keeps the order of the groups, and a group with an unknown type code adds
			// nothing to the list.
			result.addAll(parseShopGoods(tempShopGoodsObj));

		}

		return result;
	}

	public int getGiveMoney() {
		return giveMoney;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getPriceRegion() {
		return priceRegion;
	}

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setGiveMoney(int giveMoney) {
		this.giveMoney = giveMoney;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPriceRegion(String priceRegion) {
		this.priceRegion = priceRegion;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
