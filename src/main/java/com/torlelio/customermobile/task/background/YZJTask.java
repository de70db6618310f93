/*
 * Wraps each YZJ and seller-order request as a call whose result reaches the app through EventBus
 * rather than a return value. Every method first installs a new JsonHttpResponseHandler on the
 * shared yzjService and then calls the matching yzjService request. The handler's onSuccess parses
 * the JSON response with a model parser and posts one event. Callers learn the outcome only by
 * subscribing to the posted event type. Only onSuccess is overridden, so failures reach no code
 * here.
 */
package com.torlelio.customermobile.task.background;

import android.content.Context;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.event.CancelSellerOrderEvent;
import com.torlelio.customermobile.event.CreateYzjOrderEvent;
import com.torlelio.customermobile.event.GetSellerOrderDetailBeforePayEvent;
import com.torlelio.customermobile.event.GetSellerOrderDetailEvent;
import com.torlelio.customermobile.event.GetSellerOrderListEvent;
import com.torlelio.customermobile.event.GetSellerOrderStatus;
import com.torlelio.customermobile.event.GetSellerServiceStatusListEvent;
import com.torlelio.customermobile.event.GetYZJDoctorInfoEvent;
import com.torlelio.customermobile.event.GetYZJDoctorListEvent;
import com.torlelio.customermobile.event.GetYZJOrderListEvent;
import com.torlelio.customermobile.event.GetYZJOrderPayStatusEvent;
import com.torlelio.customermobile.event.GetYZJServiceListEvent;
import com.torlelio.customermobile.event.GetYZJServiceStatusEvent;
import com.torlelio.customermobile.event.GetYzjDepartmentEvent;
import com.torlelio.customermobile.event.GetYzjHospitalEvent;
import com.torlelio.customermobile.event.GetYzjOrderDetailEvent;
import com.torlelio.customermobile.event.RequestCancelTemporaryReservationOrderEvent;
import com.torlelio.customermobile.event.RequestPaySuccessEvent;
import com.torlelio.customermobile.event.RequestTemporaryReservationEvent;
import com.torlelio.customermobile.event.SubmitRequirementSuccessEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.SellerOrder;
import com.torlelio.customermobile.model.SellerServiceStatus;
import com.torlelio.customermobile.model.YZJHospital;
import com.torlelio.customermobile.model.YZJOrder;
import com.torlelio.customermobile.model.YZJOrderDetail;
import com.torlelio.customermobile.model.YZJServiceInfo;
import com.torlelio.customermobile.model.YZJServiceStatus;
import com.torlelio.customermobile.model.YZJTemporaryOrder;
import com.torlelio.customermobile.service.http.YZJService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.service.logic.DeviceService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

/**
 * Built as a bean whose context, deviceService and yzjService are filled in after construction, so
 * a constructor here must not use those fields.
 */
@EBean
public class YZJTask {
	/**
	 * Context handed to every response handler this class creates.
	 */
	@RootContext
	Context context;
	@Bean
	DeviceService deviceService;
	/**
	 * Shared by all methods; each call replaces its response handler before sending a request, so
	 * the handler set just before a request is the one paired with it.
	 */
	@Bean
	YZJService yzjService;

	/**
	 * Fetches the service list, caches its raw JSON in deviceService and posts the parsed list.
	 */
	public void getYZJService() {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				// The cache is written before the event is posted, so a subscriber reading
				// deviceService while handling the event already sees the new list.
				deviceService.setYZJServiceJSONArray(response.optJSONArray("list").toString());
				EventBus.getDefault().post(new GetYZJServiceListEvent(YZJServiceInfo.parseYZJServiceList(response.optJSONArray("list"))));
			}
		});
		yzjService.getYZJService();
	}

	/**
	 * Loads one page of hospitals for the given scope; page and pageSize pass straight to the
	 * request, and the event carries only the parsed list, not the page number.
	 */
	public void getYZJHospital(Const.YzjScope yzjScope, int page, int pageSize) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetYzjHospitalEvent(YZJHospital.parseHospitalList(response.optJSONArray("list"))));
			}
		});
		yzjService.getYZJHospital(yzjScope, page, pageSize);
	}

	/**
	 * Departments of one hospital within a scope; the response list becomes a
	 * GetYzjDepartmentEvent.
	 */
	public void getYZJDepartment(int hospitalId, Const.YzjScope yzjScope) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetYzjDepartmentEvent(Department.parseDepartmentList(response.optJSONArray("list"))));
			}
		});
		yzjService.getYZJDepartment(hospitalId, yzjScope);
	}

	public void getYZJDoctorList(int hospitalId, String deptName, Const.YzjScope yzjScope, int page, int pageSize) {
		// Unlike most methods here, the second handler flag is false; getAccessableSellerService
		// is the other such case.
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, false, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetYZJDoctorListEvent(Doctor.parseYZJDoctorList(response.optJSONArray("list"))));
			}
		});
		yzjService.getYZJDoctorList(hospitalId, deptName, yzjScope, page, pageSize);
	}

	/**
	 * Creates an order and reports back only its id, order number and creation time, taken from
	 * the response item.
	 */
	public void createYZJOrder(int hospitalId, int deptId, Const.YzjScope yzjScope, String expectedTime, String patientName, String phone, int price, int earnestMoney, String caseId, String consultantId) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				JSONObject item = response.optJSONObject("item");
				// optInt and optLong give 0 and optString gives an empty string when a key is
				// absent, so subscribers may receive zero values instead of an error.
				EventBus.getDefault().post(new CreateYzjOrderEvent(item.optInt("id"), item.optString("orderNo"), item.optLong("createTime")));
			}
		});
		yzjService.createYZJOrder(hospitalId, deptId, yzjScope, expectedTime, patientName, phone, price, earnestMoney, caseId, consultantId);
	}

	public void getYZJDoctorDetail(int consultantId) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				// A single doctor comes back under item, not list.
				EventBus.getDefault().post(new GetYZJDoctorInfoEvent(Doctor.parseYZJDoctor(response.optJSONObject("item"))));
			}
		});
		yzjService.getYZJDoctorDetail(consultantId);
	}

	/**
	 * versionType is sent but not echoed back; type is final so the handler can attach it to the
	 * event.
	 */
	public void getYZJOrderList(int versionType, final String type, int page, int pageSize) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				// Carrying type lets a subscriber that requested several order lists route each
				// result to the list it asked for.
				EventBus.getDefault().post(new GetYZJOrderListEvent(type, YZJOrder.parseYZJOrderList(response.optJSONArray("list"))));
			}
		});
		yzjService.getYZJOrderList(versionType, type, page, pageSize);
	}

	public void getSellerOrderList(final int orderStatus, int categoryType, int page, int pageSize) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				// orderStatus is echoed in the event for the same reason, to tell which status
				// filter a page of seller orders belongs to.
				EventBus.getDefault().post(new GetSellerOrderListEvent(orderStatus, SellerOrder.parseSellerOrderList(response.optJSONArray("list"))));
			}
		});
		yzjService.getSellerOrderList(orderStatus, categoryType, page, pageSize);
	}

	/**
	 * Requests payment parameters for an order; payType decides how the response item is read and
	 * which RequestPaySuccessEvent constructor is used.
	 */
	public void requestPayYzjOrder(String orderId, final int payType, Const.YzjScope yzjScope, int amountType, int price) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				// payType 1: payInfo is read as one string and passed on unchanged.
				if (payType == 1) {
					EventBus.getDefault().post(new RequestPaySuccessEvent(payType, response.optJSONObject("item").optString("payInfo")));
				} else if (payType == 2) {
					JSONObject payInfo = response.optJSONObject("item").optJSONObject("payInfo");
					EventBus.getDefault().post(new RequestPaySuccessEvent(payType, payInfo.optString("appid"), payInfo.optString("mchId"), payInfo.optString("timestamp"), payInfo.optString("nonceStr"), payInfo.optString("prepayId"), payInfo.optString("sign")));
				}
			}
		});
		yzjService.requestPayYzjOrder(orderId, payType, yzjScope, amountType, price);
	}

	/**
	 * Polls the pay status of a YZJ order; the event holds the raw payStatus integer, 0 if the key
	 * is absent.
	 */
	public void checkOrderStatus(String orderId, Const.YzjScope yzjScope) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetYZJOrderPayStatusEvent(response.optJSONObject("item").optInt("payStatus")));
			}
		});
		yzjService.checkOrderStatus(orderId, yzjScope);
	}

	/**
	 * The whole item is parsed into a YZJOrderDetail before posting.
	 */
	public void getYzjOrderDetail(int id) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetYzjOrderDetailEvent(YZJOrderDetail.parseYZJOrderDetail(response.optJSONObject("item"))));
			}
		});
		yzjService.getYzjOrderDetail(id);
	}

	public void getSellerOrderDetail(int id) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetSellerOrderDetailEvent(SellerOrder.parseSellerOrder(response.optJSONObject("item"))));
			}
		});
		yzjService.getSellerOrderDetail(id);
	}

	/**
	 * Sends the same request as getSellerOrderDetail but posts a distinct event type, so a pay
	 * screen and a detail screen can each subscribe without receiving the other's results.
	 */
	public void getSellerOrderDetailBeforePay(int id) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetSellerOrderDetailBeforePayEvent(SellerOrder.parseSellerOrder(response.optJSONObject("item"))));
			}
		});
		yzjService.getSellerOrderDetail(id);
	}

	/**
	 * Seller-order counterpart of requestPayYzjOrder, with the same payType 1 and 2 handling and
	 * the same silence for other values.
	 */
	public void requestPaySellerOrder(int orderId, String orderNo, int customerId, final int payType, int price) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				if (payType == 1) {
					EventBus.getDefault().post(new RequestPaySuccessEvent(payType, response.optJSONObject("item").optString("payInfo")));
				} else if (payType == 2) {
					JSONObject payInfo = response.optJSONObject("item").optJSONObject("payInfo");
					EventBus.getDefault().post(new RequestPaySuccessEvent(payType, payInfo.optString("appid"), payInfo.optString("mchId"), payInfo.optString("timestamp"), payInfo.optString("nonceStr"), payInfo.optString("prepayId"), payInfo.optString("sign")));
				}
			}
		});
		yzjService.requestPaySellerOrder(orderId, orderNo, customerId, payType, price);
	}

	/**
	 * Reports the raw status integer from the item, 0 if the key is absent.
	 */
	public void checkSellerOrderPayStatus(int id) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetSellerOrderStatus(response.optJSONObject("item").optInt("status")));
			}
		});
		yzjService.checkSellerOrderPayStatus(id);
	}

	public void requestCancelSellerOrder(int id) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				// The event carries no data; its arrival alone signals a successful cancel.
				EventBus.getDefault().post(new CancelSellerOrderEvent());
			}
		});
		yzjService.requestCancelSellerOrder(id);
	}

	/**
	 * The status object comes under item and is parsed before posting.
	 */
	public void getYZJServiceStatus(Const.YzjScope scope) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetYZJServiceStatusEvent(YZJServiceStatus.parseYZJServiceStatus(response.optJSONObject("item"))));
			}
		});
		yzjService.getYZJServiceStatus(scope);
	}

	/**
	 * Creates a temporary reservation from free-text hospital and department names rather than
	 * ids, and posts the parsed order.
	 */
	public void requestCreateTemporaryReservationOrder(Const.YzjScope yzjScope, String hospital, String departmentName, String customerName, String customerMobile, String casebookInfo) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new RequestTemporaryReservationEvent(YZJTemporaryOrder.parseOrder(response.optJSONObject("item"))));
			}
		});
		yzjService.requestCreateTemporaryReservationOrder(yzjScope, hospital, departmentName, customerName, customerMobile, casebookInfo);
	}

	public void requestCancelTemporaryReservationOrder(int oid) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				// Empty event on success, as with the seller-order cancel.
				EventBus.getDefault().post(new RequestCancelTemporaryReservationOrderEvent());
			}
		});
		yzjService.requestCancelTemporaryReservationOrder(oid);
	}

	/**
	 * Sends a free-text requirement with a phone number; success is signalled by an empty event.
	 */
	public void submitYZJRequirement(String phone, String requirement) {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, true, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new SubmitRequirementSuccessEvent());
			}
		});
		yzjService.submitRequirement(phone, requirement);
	}

	/**
	 * Loads the seller service status list; like getYZJDoctorList it passes false as the second
	 * handler flag.
	 */
	public void getAccessableSellerService() {
		yzjService.setResponseHandler(new JsonHttpResponseHandler(context, false, true) {
			@Override
			public void onSuccess(JSONObject response) {
				EventBus.getDefault().post(new GetSellerServiceStatusListEvent(SellerServiceStatus.parseSellerServiceStatusList(response.optJSONArray("list"))));
			}
		});
		yzjService.getAccessableSellerService();
	}


}
