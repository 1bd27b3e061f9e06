/*
 * Turns raw HTTP response bodies into the app's model objects with org.json, one static method per
 * response shape and no fields, so the methods share no state and can be called in any order. Each
 * method parses the body into a JSONObject and usually unwraps a "data" or "datum" value, which is
 * read as a string and parsed again. It then copies keys onto a model object's setters or walks an
 * array into a list. Most single-object readers return null when parsing fails, though some return
 * the object filled up to the failing key. List readers return the items built before a caught
 * failure, so a bad body gives an empty list.
 */
package com.alsazo.jdata;

import com.alsazo.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class httpJson {

	/**
	 * Reads "code" and "message" from the top level of the body, with no data wrapper. A malformed
	 * body or either key missing gives null instead of a half-filled State.
	 */
	public static State get_state(String httpResponse) {
		State state;
		try {
			state = new State();
			JSONObject json = new JSONObject(httpResponse);
			state.setCode(json.getString("code").toString());
			state.setMessage(json.getString("message").toString());
		} catch (JSONException e) {
			state = null;
		}
		return state;
	}

	/**
	 * Reads "token" from the top level, then the "constant" and "info" values, each read as a
	 * string and parsed as its own JSON object. A malformed body, or a missing "token", "constant"
	 * or "info" key, reaches the outer catch, which prints the error and returns null.
	 */
	public static User login(String httpResponse) {
		User info;
		try {
			info = new User();
			JSONObject json = new JSONObject(httpResponse);
			info.setToken(json.getString("token").toString());

			String strconstant = json.getString("constant").toString();
			// A failure inside the constant object is swallowed here, so the User is still
			// returned with its token but with no resource server set.
			try {
				JSONObject jsonconstant = new JSONObject(strconstant);
				if (jsonconstant != null) {
					info.setResourceServer(jsonconstant.getString("resourceServer").toString());
				}
			} catch (JSONException e) {
			}

			String strinfo = json.getString("info").toString();
			// Setters run in order and the first missing key stops the rest. With no "sex" key,
			// the id, login name (from "mobile"), nickname, name and avatar are set, but sex,
			// creation date, email and status are not. The token is kept and the User is still
			// returned.
			try {
				JSONObject jsoninfo = new JSONObject(strinfo);
				if (jsoninfo != null) {
					info.setUserId(jsoninfo.getString("userid").toString());
					info.setLoginName(jsoninfo.getString("mobile").toString());
					info.setNickName(jsoninfo.getString("nickname").toString());
					info.setName(jsoninfo.getString("user_name").toString());
					info.setAvatar(jsoninfo.getString("user_avatar").toString());
					info.setSex(jsoninfo.getString("sex").toString());
					info.setCreationDate(jsoninfo.getString("create_date").toString());
					info.setEmail(jsoninfo.getString("email").toString());
					info.setStatus(jsoninfo.getString("status").toString());
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
			info = null;
		}
		return info;
	}

	/**
	 * The result is null if the body or its "datum" object fails to parse or any of their keys is
	 * missing.
	 */
	public static User get_user_info(String httpResponse) {
		User info = null;
		try {
			info = new User();
			JSONObject json = new JSONObject(httpResponse);

			// The profile sits under "datum", not "data" as in most readers here, and its value is
			// parsed again as an object.
			String strinfo = json.getString("datum").toString();
			try {
				JSONObject jsoninfo = new JSONObject(strinfo);
				if (jsoninfo != null) {
					info.setAvatar(jsoninfo.getString("user_avatar").toString());
					info.setInvatationGrade(jsoninfo.getString("invatation_grade").toString());
					info.setInvitationCode(jsoninfo.getString("invitation_code").toString());
					info.setInvitationNum(jsoninfo.getString("invitation_num").toString());
					info.setName(jsoninfo.getString("user_name").toString());
					info.setSex(jsoninfo.getString("sex").toString());
					info.setLoginName(jsoninfo.getString("mobile").toString());
					info.setUserId(jsoninfo.getString("userid").toString());
					info.setRecharge(jsoninfo.getString("recharge").toString());
					info.setInvitationPeople(jsoninfo.getString("invitation_people").toString());
					info.setCreationDate(jsoninfo.getString("create_date").toString());
					info.setEmail(jsoninfo.getString("email").toString());
					info.setStatus(jsoninfo.getString("status").toString());
					info.setNickName(jsoninfo.getString("nickname").toString());
				}
			} catch (JSONException e) {
				// Unlike login, a missing key here discards the whole User, so callers get every
				// listed field or null.
				System.out.println("JSONException:" + e.toString());
				info = null;
			}
		} catch (JSONException e) {
			info = null;
		}
		return info;
	}

	/**
	 * Walks datum.package_list. Any JSONException, including a missing key in one package, ends
	 * the loop and returns the packages already added. An empty result can therefore mean a bad
	 * body, a bad wrapper or an empty list.
	 */
	public static List<User_package> get_user_package(String httpResponse) {
		List<User_package> list = new ArrayList<User_package>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("datum").toString();
			json = new JSONObject(data);
			String package_list = json.getString("package_list").toString();
			JSONArray jsonArray = new JSONArray(package_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				// The cast expects each element to be an object. ClassCastException is not a
				// JSONException, so it is not caught here and leaves the method.
				JSONObject json0 = (JSONObject) jsonArray.get(i);
				User_package info = new User_package();
				info.setId(json0.get("id").toString());
				info.setPackageid(json0.get("packageid").toString());
				info.setSubject(json0.get("subject").toString());
				info.setUserid(json0.get("userid").toString());
				info.setCreate_date(json0.get("create_date").toString());
				info.setPackage_available(json0.get("package_available").toString());
				info.setPackage_name(json0.get("package_name").toString());
				info.setStatus(json0.get("status").toString());
				info.setOrderid(json0.getString("orderid").toString());
				info.setNeed_pay(json0.getString("need_pay").toString());
				info.setBind_coach(json0.getString("bind_coach").toString());
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}

	/**
	 * Reads the signup object under "data". The address comes from the key "addresss" as spelled
	 * here. Any missing key prints the stack trace and gives null.
	 */
	public static Signup get_user_signup(String httpResponse) {
		Signup info;
		try {
			info = new Signup();
			JSONObject json = new JSONObject(httpResponse);
			json = new JSONObject(json.getString("data").toString());
			info.setAddress(json.get("addresss").toString());
			info.setAge(json.get("age").toString());
			info.setExtra(json.get("extra").toString());
			info.setIdcard(json.get("idcard").toString());
			info.setMobile(json.get("mobile").toString());
			info.setName(json.get("name").toString());
			info.setSex(json.get("sex").toString());
			info.setUserid(json.get("userid").toString());
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	/**
	 * Reads data.coach_list through JsonUtil.toHashMapList and copies eight string values per
	 * coach with no conversion, so nothing in the loop parses numbers. A JSONException from the
	 * wrappers or the helper is caught and gives an empty list.
	 */
	public static List<Map_profile_coach> get_map_profile_coach(String httpResponse) {
		List<Map_profile_coach> list = new ArrayList<Map_profile_coach>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String http_data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(http_data);
			String http_coach_list = json_data.getString("coach_list").toString();
			JSONArray jsonArray = new JSONArray(http_coach_list);
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Map_profile_coach info = new Map_profile_coach();
				info.setAttitude_score(listMap.get(i).get("attitude_score"));
				info.setCoach_name(listMap.get(i).get("coach_name"));
				info.setCoachid(listMap.get(i).get("coachid"));
				info.setCoach_avatar(listMap.get(i).get("coach_avatar"));
				info.setTeach_score(listMap.get(i).get("teach_score"));
				info.setOrder_num(listMap.get(i).get("order_num"));
				info.setLatitude(listMap.get(i).get("latitude"));
				info.setLongitude(listMap.get(i).get("longitude"));
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}

	/**
	 * Same path as the coach map reader but over data.field_list. It catches every Exception, so
	 * the coordinate parsing below cannot throw out of the method.
	 */
	public static List<Map_profile_field> get_map_profile_field(String httpResponse) {
		List<Map_profile_field> list = new ArrayList<Map_profile_field>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String http_data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(http_data);
			String http_field_list = json_data.getString("field_list").toString();
			JSONArray jsonArray = new JSONArray(http_field_list);
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Map_profile_field info = new Map_profile_field();
				info.setFieldid(listMap.get(i).get("fieldid"));
				info.setField_name(listMap.get(i).get("field_name"));
				// parseDouble throws on a missing or non-numeric latitude or longitude; the catch
				// below ends the loop there, so the fields parsed so far are returned.
				info.setLatitude(Double.parseDouble(listMap.get(i).get("latitude")));
				info.setLongitude(Double.parseDouble(listMap.get(i).get("longitude")));
				list.add(info);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Reads the coach object under "data". Each key from "age" through "drive_age" has its own
	 * try, so a missing or unparsable value leaves only that field unset and the later keys are
	 * still read.
	 */
	public static Coach get_coach_info(String httpResponse) {
		Coach coach;
		try {
			coach = new Coach();
			JSONObject json = new JSONObject(httpResponse);
			json = new JSONObject(json.getString("data").toString());
			
			try{
				coach.setAge(json.getString("age"));
			}catch(Exception e){}
			try{
				coach.setAttitude_score(json.getString("attitude_score"));
			}catch(Exception e){}
			try{
				coach.setCar_num(json.getString("car_num"));
			}catch(Exception e){}
			try{
				coach.setCoach_avatar(json.getString("coach_avatar"));
			}catch(Exception e){}
			try{
				coach.setCoach_name(json.getString("coach_name"));
			}catch(Exception e){}
			try{
				coach.setCoach_num(json.getString("coach_num"));
			}catch(Exception e){}
			try{
				coach.setCoachid(json.getString("coachid"));
			}catch(Exception e){}
			try{
				coach.setComment_num(json.getString("comment_num"));
			}catch(Exception e){}
			try{
				coach.setGeohash(json.getString("geohash"));
			}catch(Exception e){}
			try{
				coach.setGood_comment(json.getString("good_comment"));
			}catch(Exception e){}
			try{
				coach.setIdentify(json.getString("identify_num"));
			}catch(Exception e){}
			try{
				coach.setIntroduction(json.getString("introduction"));
			}catch(Exception e){}
			try{
				// Coordinates go through Double.parseDouble: "31.2" becomes 31.2, while an empty
				// or non-numeric string leaves the coordinate unset rather than failing the coach.
				coach.setLatitude(Double.parseDouble(json.getString("latitude")));
			}catch(Exception e){}
			try{
				coach.setLongitude(Double.parseDouble(json.getString("longitude")));
			}catch(Exception e){}
			try{
				coach.setMobile(json.getString("mobile"));
			}catch(Exception e){}
			try{
				coach.setOperation_num(json.getString("operation_num"));
			}catch(Exception e){}
			try{
				coach.setOrder_num(json.getString("order_num"));
			}catch(Exception e){}
			try{
				coach.setRegister_date(json.getString("register_date"));
			}catch(Exception e){}
			try{
				coach.setSex(json.getString("sex"));
			}catch(Exception e){}
			try{
				coach.setSubject_2_price(json.getString("subject_2_price"));
			}catch(Exception e){}
			try{
				coach.setSubject_3_price(json.getString("subject_3_price"));
			}catch(Exception e){}
			try{
				coach.setTeach_score(json.getString("teach_score"));
			}catch(Exception e){}
			try{
				coach.setWork_num(json.getString("work_num"));
			}catch(Exception e){}
			try{
				coach.setEmail(json.getString("email"));
			}catch(Exception e){}
			try{
				coach.setProvince(json.getString("province"));
			}catch(Exception e){}
			try{
				coach.setCity(json.getString("city"));
			}catch(Exception e){}
			try{
				coach.setDriveAge(json.getString("drive_age"));
			}catch(Exception e){}
			
			// These four keys have no guard. If any of them is missing, the JSONException reaches
			// the outer catch and the whole Coach becomes null, even though the fields above were
			// filled.
			coach.setVisit_count(json.getString("visit_count"));
			coach.setConsult_count(json.getString("consult_count"));
			coach.setSchool(json.getString("school"));
			coach.setCar_type(json.getString("car_type"));
		
		} catch (JSONException e) {
			System.out.println(e.toString());
			coach = null;
		}
		return coach;
	}
	
	/**
	 * Reads data.pickup_list through the map helper. Catching Exception lets a bad coordinate end
	 * the loop instead of leaving the method.
	 */
	public static List<Coach_pickup> get_coach_pickup(String httpResponse) {
		List<Coach_pickup> list = new ArrayList<Coach_pickup>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String pickup_list = json_data.getString("pickup_list").toString();
			JSONArray jsonArray = new JSONArray(pickup_list);
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Coach_pickup info = new Coach_pickup();
				info.setPickupid(listMap.get(i).get("pickupid"));
				info.setAddress(listMap.get(i).get("address"));
				// As with the field list, a missing or bad coordinate ends the loop in the catch
				// below, giving a partial list.
				info.setLatitude(Double.parseDouble(listMap.get(i).get("latitude")));
				info.setLongitude(Double.parseDouble(listMap.get(i).get("longitude")));
				list.add(info);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Same data.field_list shape as get_map_profile_field, but read straight from the JSONArray.
	 * Because Exception is caught, a non-object element (ClassCastException) or a bad coordinate
	 * ends the loop and returns the fields built so far.
	 */
	public static List<Coach_field> get_coach_field(String httpResponse) {
		List<Coach_field> list = new ArrayList<Coach_field>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String field_list = json_data.getString("field_list").toString();
			JSONArray jsonArray = new JSONArray(field_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json0 = (JSONObject) jsonArray.get(i);
				Coach_field info = new Coach_field();
				info.setFieldid(json0.get("fieldid").toString());
				info.setField_name(json0.get("field_name").toString());
				// get(...).toString() accepts the coordinate as a JSON number or a string: 31.2
				// and "31.2" both parse to 31.2, while a JSON null becomes "null" and fails the
				// parse.
				info.setLatitude(Double.parseDouble(json0.get("latitude").toString()));
				info.setLongitude(Double.parseDouble(json0.get("longitude").toString()));
				list.add(info);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Reads data.teachtag_list into id/tag pairs. Only JSONException is caught, so a missing key
	 * ends the list early, while a non-object element's ClassCastException leaves the method.
	 */
	public static List<Coach_teachtag> get_coach_teachtag(String httpResponse) {
		List<Coach_teachtag> list = new ArrayList<Coach_teachtag>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String teachtag_list = json_data.getString("teachtag_list").toString();
			JSONArray jsonArray = new JSONArray(teachtag_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json0 = (JSONObject) jsonArray.get(i);
				Coach_teachtag info = new Coach_teachtag();
				info.setId(json0.get("id").toString());
				info.setTag(json0.get("tag").toString());
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	/**
	 * Same as the teach-tag reader, but over data.servicetag_list.
	 */
	public static List<Coach_servicetag> get_coach_servicetag(String httpResponse) {
		List<Coach_servicetag> list = new ArrayList<Coach_servicetag>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String servicetag_list = json_data.getString("servicetag_list").toString();
			JSONArray jsonArray = new JSONArray(servicetag_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json0 = (JSONObject) jsonArray.get(i);
				Coach_servicetag info = new Coach_servicetag();
				// get(...).toString() turns a numeric id such as 7 into "7" and a JSON null into
				// the text "null".
				info.setId(json0.get("id").toString());
				info.setTag(json0.get("tag").toString());
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	/**
	 * Reads data.comment_list into comment objects carrying both scores, the text, the order date
	 * and the user name as strings.
	 */
	public static List<Coach_comment> get_coach_comment(String httpResponse) {
		List<Coach_comment> list = new ArrayList<Coach_comment>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String comment_list = json_data.getString("comment_list").toString();
			JSONArray jsonArray = new JSONArray(comment_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws JSONException rather than ClassCastException for a
				// non-object element. That case is caught, and the method returns the comments
				// read so far.
				JSONObject json0 = jsonArray.getJSONObject(i);
				Coach_comment info = new Coach_comment();
				info.setAttitude_score(json0.get("attitude_score").toString());
				info.setContent(json0.get("content").toString());
				info.setOrder_date(json0.get("order_date").toString());
				info.setTeach_score(json0.get("teach_score").toString());
				info.setUser_name(json0.get("user_name").toString());
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	/**
	 * Reads data.commenttag_list. Each tag keeps coachid, count, id, tag and tagid as strings, and
	 * count is not parsed as a number.
	 */
	public static List<Coach_comment_tag> get_coach_comment_tag(String httpResponse) {
		List<Coach_comment_tag> list = new ArrayList<Coach_comment_tag>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String commenttag_list = json_data.getString("commenttag_list").toString();
			JSONArray jsonArray = new JSONArray(commenttag_list);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json0 = jsonArray.getJSONObject(i);
				Coach_comment_tag info = new Coach_comment_tag();
				info.setCoachid(json0.get("coachid").toString());
				info.setCount(json0.get("count").toString());
				info.setId(json0.get("id").toString());
				info.setTag(json0.get("tag").toString());
				info.setTagid(json0.get("tagid").toString());
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	/**
	 * Returns the comment list as raw maps from JsonUtil.toHashMapList instead of model objects.
	 * The helper's list replaces the empty one, which is returned as is if anything before it
	 * throws JSONException.
	 */
	public static List<Map<String, String>> get_coach_comment_listmap(String httpResponse) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String comment_list = json_data.getString("comment_list").toString();
			JSONArray jsonArray = new JSONArray(comment_list);
			list = JsonUtil.toHashMapList(jsonArray);
		} catch (JSONException e) {
		}
		return list;
	}
	
	/**
	 * Reads "constant" at the top level for the resource server, and the field itself under
	 * "data". The Field is created before parsing and never reset, so a JSONException returns it
	 * filled up to the failing key. For example, with no "introduction", the resource server,
	 * name, id and geohash are set, but address, other, coordinates and pictures are not.
	 */
	public static Field get_field_info(String httpResponse) {
		Field field = null;
		try {
			field = new Field();
			JSONObject json = new JSONObject(httpResponse);
			String constant = json.getString("constant").toString();
			JSONObject constant_json = new JSONObject(constant);
			field.setResourceServer(constant_json.get("resourceServer").toString());

			String data = json.getString("data").toString();
			json = new JSONObject(data);
			field.setField_name( json.getString( "field_name" ) );
			field.setFieldid( json.getString( "fieldid" ) );
			field.setGeohash( json.getString( "geohash" ) );
			field.setIntroduction( json.getString( "introduction" ) );
			field.setAddress( json.getString( "address" ) );
			field.setOther( json.getString( "other" ) );
			// Both coordinates share one try. If latitude parses but longitude is missing,
			// latitude is overwritten with 0.0 as well. A missing key here is also caught, so
			// "pictures" is still read.
			try{
				field.setLatitude( Double.parseDouble( json.getString( "latitude" ) ) );
				field.setLongitude( Double.parseDouble( json.getString( "longitude" ) ) );
			}catch(Exception e){
				field.setLatitude( 0.0 );
				field.setLongitude( 0.0 );
			}
			
			field.setPictures( json.getString( "pictures" ) );
			
		} catch (JSONException e) {
		}
		return field;
	}
	
	/**
	 * Reads data.coach_list through the map helper into Field_coach items. Scores and comment and
	 * order counts stay strings, so no value conversion can fail inside the loop.
	 */
	public static List<Field_coach> get_field_coach_list(String httpResponse) {
		List<Field_coach> list = new ArrayList<Field_coach>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String coach_list = json_data.getString("coach_list").toString();
			JSONArray jsonArray = new JSONArray(coach_list);
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Field_coach info = new Field_coach();
				info.setAttitude_score( listMap.get(i).get("attitude_score") );
				info.setCoach_avatar( listMap.get(i).get("coach_avatar") );
				info.setCoach_name( listMap.get(i).get("coach_name") );
				info.setCoachid( listMap.get(i).get("coachid") );
				info.setGood_comment( listMap.get(i).get("good_comment") );
				info.setOrder_num( listMap.get(i).get("order_num") );
				info.setTeach_score( listMap.get(i).get("teach_score") );
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	/**
	 * Same raw-map return as get_coach_comment_listmap, but over data.coach_list.
	 */
	public static List<Map<String, String>> get_field_coach_listmap(String httpResponse) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			JSONObject json_data = new JSONObject(data);
			String coach_list = json_data.getString("coach_list").toString();
			JSONArray jsonArray = new JSONArray(coach_list);
			list = JsonUtil.toHashMapList(jsonArray);
		} catch (JSONException e) {
		}
		return list;
	}
	
	// 驾校教练列表：每个教练带所属驾校
	public static List<Coach> get_school_coach_list(String httpResponse) {
		// Fills each Coach from data.coach_list with sixteen string values from the map helper.
		// School, car type, province, city and drive age are included, but coordinates and prices
		// are not read.
		List<Coach> list = new ArrayList<Coach>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			JSONObject json_data = new JSONObject(json.getString("data").toString());
			JSONArray jsonArray = new JSONArray(json_data.getString("coach_list").toString());
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Coach info = new Coach();
				info.setCoachid( listMap.get(i).get("coachid") );
				info.setCoach_name( listMap.get(i).get("coach_name") );
				info.setCoach_avatar( listMap.get(i).get("coach_avatar") );
				info.setSex( listMap.get(i).get("sex") );
				info.setAge( listMap.get(i).get("age") );
				info.setMobile( listMap.get(i).get("mobile") );
				info.setEmail( listMap.get(i).get("email") );
				info.setSchool( listMap.get(i).get("school") );
				info.setCar_type( listMap.get(i).get("car_type") );
				info.setIntroduction( listMap.get(i).get("introduction") );
				info.setTeach_score( listMap.get(i).get("teach_score") );
				info.setAttitude_score( listMap.get(i).get("attitude_score") );
				info.setOrder_num( listMap.get(i).get("order_num") );
				info.setProvince( listMap.get(i).get("province") );
				info.setCity( listMap.get(i).get("city") );
				info.setDriveAge( listMap.get(i).get("drive_age") );
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	public static List<Product> get_productcoach_list(String httpResponse) {
		List<Product> list = new ArrayList<Product>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();

			// Here "data" holds the array itself, with no inner list key. Elements must be
			// objects, and a missing key prints the stack trace and ends the loop with the
			// products added so far.
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				Product info = new Product();
				JSONObject json0 = (JSONObject) jsonArray.get(i);
				info.setCoachid( json0.get("coachid").toString() );
				info.setProductid( json0.get("productid").toString() );
				info.setDate( json0.get("date").toString() );
				info.setSubject( json0.get("subject").toString() );
				info.setPrice( json0.get("price").toString() );
				info.setUsed_num( json0.get("used_num").toString() );
				info.setTotal_num( json0.get("total_num").toString() );
				info.setAvailable_num( json0.get("available_num").toString() );
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Reads data.coach_list, where each coach also carries a nested "product_list" array. The
	 * result is a ProductSearch per coach, with its Product list built in an inner loop.
	 */
	public static List<ProductSearch> get_productsearch_list(String httpResponse) {
		List<ProductSearch> list = new ArrayList<ProductSearch>();
		try {
			JSONObject json = new JSONObject( httpResponse );
			String data = json.getString("data").toString();
			json = new JSONObject( data );
			data = json.getString("coach_list").toString();
			JSONArray jsonArray = new JSONArray(data);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json0 = (JSONObject) jsonArray.get(i);
				ProductSearch info = new ProductSearch();
				info.setCoach_name(json0.get("coach_name").toString());
				// Latitude and longitude are each guarded on their own, so a missing or
				// non-numeric coordinate leaves only that value unset and the coach is still
				// added.
				try{
				info.setLatitude(Double.parseDouble(json0.get("latitude").toString()));
				}catch(Exception e){}
				info.setCoachid(json0.get("coachid").toString());
				info.setTeach_score(json0.get("teach_score").toString());
				info.setAttitude_score(json0.get("attitude_score").toString());
				info.setGood_comment(json0.get("good_comment").toString());
				info.setCoach_avatar(json0.get("coach_avatar").toString());
				info.setOrder_num(json0.get("order_num").toString());
				try{
				info.setLongitude(Double.parseDouble(json0.get("longitude").toString()));
				}catch(Exception e){}
				info.setHas_car(json0.get("has_car").toString());
				info.setSubject_2_price(json0.get("subject_2_price").toString());
				info.setSubject_3_price(json0.get("subject_3_price").toString());
				info.setSchool(json0.get("school").toString());
				info.setIntroduction(json0.get("introduction").toString());
				
				// A JSONException anywhere in a coach's product list drops that coach and every
				// later one, because the outer catch ends the whole loop. Coaches already in the
				// list are kept.
				data = json0.getString("product_list").toString();
				JSONArray jsonProList = new JSONArray(data);
				List<Product> pro_list = new ArrayList<Product>();
				
				for (int j=0; j < jsonProList.length(); j++ ){
					Product product = new Product();
					JSONObject jsonProduct = (JSONObject) jsonProList.get(j);
					product.setCoachid(jsonProduct.getString("coachid"));
					product.setDate(jsonProduct.getString("date"));
					product.setPrice(jsonProduct.getString("price"));
					// total_num and used_num are read with get(...).toString(), which turns a JSON
					// number such as 12 into "12".
					product.setTotal_num(jsonProduct.get("total_num").toString());
					product.setUsed_num(jsonProduct.get("used_num").toString());
					product.setSubject(jsonProduct.getString("subject"));
					product.setProductid(jsonProduct.getString("productid"));
					product.setAvailable_num(jsonProduct.getString("available_num"));
					pro_list.add(product);
				}
				
				info.setProduct_list( pro_list );
				
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		}
		return list;
	}
	
	/**
	 * Here "data" is the field array itself. Each item's coordinates are parsed, and since
	 * Exception is caught, the first item with a bad coordinate ends the list and only the fields
	 * before it are returned.
	 */
	public static List<Field> get_field_list(String httpResponse) {
		List<Field> list = new ArrayList<Field>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String http_data = json.getString("data").toString();
			JSONArray jsonArray = new JSONArray(http_data);
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Field info = new Field();
				info.setFieldid( listMap.get(i).get("fieldid") );
				info.setField_name( listMap.get(i).get("field_name") );
				info.setLatitude( Double.parseDouble( listMap.get(i).get("latitude") ) );
				info.setLongitude( Double.parseDouble( listMap.get(i).get("longitude") ) );
				info.setOther( listMap.get(i).get("other") );
				info.setAddress( listMap.get(i).get("address") );
				info.setGeohash( listMap.get(i).get("geohash") );
				info.setIntroduction( listMap.get(i).get("introduction") );
				info.setPictures( listMap.get(i).get("pictures") );
				list.add(info);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Reads data.order_list through the map helper. Items here set no pickup_info or info value,
	 * unlike get_order_info.
	 */
	public static List<Order> get_order_list(String httpResponse) {
		List<Order> list = new ArrayList<Order>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String http_data = json.getString("data").toString();
			json = new JSONObject(http_data);
			http_data = json.getString("order_list").toString();
			JSONArray jsonArray = new JSONArray(http_data);
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Order info = new Order();
				info.setCoach_name( listMap.get(i).get("coach_name") );
				info.setProductid( listMap.get(i).get("productid") );
				info.setUser_name( listMap.get(i).get("user_name") );
				try{
				// A missing or non-numeric product_price becomes 0. "price" and "need_pay" below
				// have no such fallback: a bad one ends the list there, in the catch at the end.
				info.setProduct_price( Float.parseFloat( listMap.get(i).get("product_price") ) );
				}catch( Exception e ){
					info.setProduct_price( Float.parseFloat( "0" ) );
				}
				info.setTeach_score( listMap.get(i).get("teach_score") );
				info.setCoachid( listMap.get(i).get("coachid") );
				info.setUserid( listMap.get(i).get("userid") );
				info.setAttitude_score( listMap.get(i).get("attitude_score") );
				info.setOrder_subject( listMap.get(i).get("order_subject") );
				info.setPrice( Float.parseFloat( listMap.get(i).get("price") ) );
				info.setCoach_avatar( listMap.get(i).get("coach_avatar") );
				info.setComment_content( listMap.get(i).get("comment_content") );
				info.setCreate_date( listMap.get(i).get("create_date") );
				info.setUser_avatar( listMap.get(i).get("user_avatar") );
				info.setNeed_pay( Float.parseFloat( listMap.get(i).get("need_pay") ) );
				info.setAmount( listMap.get(i).get("amount") );
				info.setOrderid( listMap.get(i).get("orderid") );
				info.setComment_date( listMap.get(i).get("comment_date") );
				info.setField_name( listMap.get(i).get("field_name") );
				info.setOrder_date( listMap.get(i).get("order_date") );
				info.setFieldid( listMap.get(i).get("fieldid") );
				info.setStatus( listMap.get(i).get("status") );
				
				list.add(info);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Reads one order from the object under "data" with getString for each key. Any missing key,
	 * including "pickup_info" and "info", which the list reader does not read, makes the method
	 * print the error and return null.
	 */
	public static Order get_order_info(String httpResponse) {
		Order order;
		try {
			order = new Order();
			JSONObject json = new JSONObject(httpResponse);
			String http_data = json.getString("data").toString();
			json = new JSONObject(http_data);

			order.setCoach_name( json.getString("coach_name") );
			order.setProductid( json.getString("productid") );
			order.setUser_name( json.getString("user_name") );
			try{
				order.setProduct_price( Float.parseFloat( json.getString("product_price") ) );
			}catch( Exception e ){
				order.setProduct_price( Float.parseFloat( "0" ) );
			}
			order.setTeach_score( json.getString("teach_score") );
			order.setCoachid( json.getString("coachid") );
			order.setUserid( json.getString("userid") );
			order.setAttitude_score( json.getString("attitude_score") );
			order.setOrder_subject( json.getString("order_subject") );
			// Only product_price has a 0 fallback. price and need_pay go through Float.parseFloat,
			// whose NumberFormatException is not a JSONException and is not caught by this method.
			order.setPrice( Float.parseFloat( json.getString("price") ) );
			order.setPickup_info( json.getString("pickup_info") );
			order.setCoach_avatar( json.getString("coach_avatar") );
			order.setComment_content( json.getString("comment_content") );
			order.setCreate_date( json.getString("create_date") );
			order.setUser_avatar( json.getString("user_avatar") );
			order.setNeed_pay( Float.parseFloat( json.getString("need_pay") ) );
			order.setAmount( json.getString("amount") );
			order.setOrderid( json.getString("orderid") );
			order.setComment_date( json.getString("comment_date") );
			order.setField_name( json.getString("field_name") );
			order.setOrder_date( json.getString("order_date") );
			order.setFieldid( json.getString("fieldid") );
			order.setStatus( json.getString("status") );
			
			order.setInfo( json.getString("info") );

		} catch (JSONException e) {
			System.out.println(e.toString());
			order = null;
		}
		return order;
	}
	
	/**
	 * Here "data" is the package array itself. Subject count, total price and need_bind stay
	 * strings, so no conversion can fail inside the loop.
	 */
	public static List<Package> get_package_list(String httpResponse) {
		List<Package> list = new ArrayList<Package>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String http_data = json.getString("data").toString();
			JSONArray jsonArray = new JSONArray(http_data);
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Package info = new Package();
				info.setPackageid( listMap.get(i).get("packageid") );
				info.setPackage_name( listMap.get(i).get("package_name") );
				info.setSubject_type( listMap.get(i).get("subject_type") );
				info.setSubject_num( listMap.get(i).get("subject_num") );
				info.setTotal_price( listMap.get(i).get("total_price") );
				info.setNeed_bind( listMap.get(i).get("need_bind") );

				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	/**
	 * The Package_buy is created before parsing and not reset on JSONException, so a failure
	 * returns an object rather than null, filled only up to the failing key. The order id comes
	 * from the camel-case key "orderId".
	 */
	public static Package_buy get_package_buy(String httpResponse) {
		Package_buy info = null;
		try {
			info = new Package_buy();
			JSONObject json = new JSONObject(httpResponse);
			String http_data = json.getString("data").toString();
			json = new JSONObject(http_data);
			info.setOrderid( json.get("orderId").toString() );
			// need_pay is parsed with Float.parseFloat, so "12.5" gives 12.5f. A non-numeric value
			// throws NumberFormatException, which the JSONException catch does not handle.
			info.setNeed_pay( Float.parseFloat( json.get("need_pay").toString() ) );
		} catch (JSONException e) {
		}
		return info;
	}
	
	/**
	 * Reads only "type" from the top level of the given text, with no data wrapper, and gives null
	 * on failure.
	 */
	public static ExtraState get_extrastate(String httpResponse) {
		ExtraState state;
		try {
			state = new ExtraState();
			JSONObject json = new JSONObject(httpResponse);
			state.setType(json.getString("type").toString());
		} catch (JSONException e) {
			state = null;
		}
		return state;
	}
	
	/**
	 * Same top-level layout as get_extrastate, plus six more keys. Any one missing gives null,
	 * never a partial Extra2.
	 */
	public static Extra2 get_extra2(String httpResponse) {
		Extra2 extra;
		try {
			extra = new Extra2();
			JSONObject json = new JSONObject(httpResponse);
			extra.setType(json.getString("type").toString());
			extra.setCoach_avatar(json.getString("coach_avatar").toString());
			extra.setDate(json.getString("date").toString());
			extra.setSubject(json.getString("subject").toString());
			extra.setUrl(json.getString("url").toString());
			extra.setCoach_name(json.getString("coach_name").toString());
			extra.setCoachid(json.getString("coachid").toString());
		} catch (JSONException e) {
			extra = null;
		}
		return extra;
	}
	
	/**
	 * Same top-level layout again, reading type, status, url and orderid, with null if any of them
	 * is missing.
	 */
	public static Extra3 get_extra3(String httpResponse) {
		Extra3 extra;
		try {
			extra = new Extra3();
			JSONObject json = new JSONObject(httpResponse);
			extra.setType(json.getString("type").toString());
			extra.setStatus(json.getString("status").toString());
			extra.setUrl(json.getString("url").toString());
			extra.setOrderid(json.getString("orderid").toString());
		} catch (JSONException e) {
			extra = null;
		}
		return extra;
	}
	
	/**
	 * Reads data.banner_list. Elements must be objects, and a missing id, link, picture or title
	 * ends the list with the banners built before it.
	 */
	public static List<Banner> get_banner_list(String httpResponse) {
		List<Banner> list = new ArrayList<Banner>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			json = new JSONObject(data);
			data = json.getString("banner_list").toString();
			JSONArray jsonArray = new JSONArray(data);

			for (int i = 0; i < jsonArray.length(); i++) {
				Banner info = new Banner();
				JSONObject json0 = (JSONObject) jsonArray.get(i);

				info.setId(json0.get("id").toString());
				info.setLink(json0.get("link").toString());
				info.setPicture(json0.get("picture").toString());
				info.setTitle(json0.get("title").toString());

				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	// 驾校列表：离查询位置由近到远
	public static List<School> get_school_list(String httpResponse) {
		// Copies five string values per school from data.school_list. Distance stays text and
		// nothing here sorts, so the list keeps the order the server sent.
		List<School> list = new ArrayList<School>();
		try {
			JSONObject json = new JSONObject(httpResponse);
			JSONObject json_data = new JSONObject(json.getString("data").toString());
			JSONArray jsonArray = new JSONArray(json_data.getString("school_list").toString());
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				School info = new School();
				info.setSchool_name(listMap.get(i).get("school_name"));
				info.setAddress(listMap.get(i).get("address"));
				info.setImage(listMap.get(i).get("image"));
				info.setIntroduction(listMap.get(i).get("introduction"));
				info.setDistance(listMap.get(i).get("distance"));
				list.add(info);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	
	/**
	 * Unlike login and get_field_info, which read "constant" at the top level, this reads it from
	 * inside "data". Any failure gives null.
	 */
	public static String get_banner_resourceServer(String httpResponse) {
		String resourceServer = null;
		try {
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			json = new JSONObject(data);
			String constant = json.getString("constant").toString();
			json = new JSONObject(constant);
			resourceServer = json.getString("resourceServer").toString();
		} catch (JSONException e) {
		}
		return resourceServer;
	}
	
	/**
	 * Reads a paged list under "data": the page flags and counts, then the "list" array of message
	 * items. The Msg is created first and not reset, so a JSONException returns it with only the
	 * paging values set before the failure.
	 */
	public static Msg get_msg(String httpResponse) {
		Msg msg = null;
		try {
			msg = new Msg();
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			json = new JSONObject(data);
			// Boolean.parseBoolean gives true only for "true" in any letter case, so a value such
			// as "1" or "yes" becomes false instead of failing.
			msg.setFirstPage(Boolean.parseBoolean(json.get("firstPage").toString()));
			msg.setLastPage(Boolean.parseBoolean(json.get("lastPage").toString()));
			// Integer.parseInt throws NumberFormatException for a value such as "2.0". That is not
			// a JSONException, so it leaves the method uncaught.
			msg.setPageNumber(Integer.parseInt(json.get("pageNumber").toString()));
			msg.setPageSize(Integer.parseInt(json.get("pageSize").toString()));
			msg.setTotalPage(Integer.parseInt(json.get("totalPage").toString()));
			msg.setTotalRow(Integer.parseInt(json.get("totalRow").toString()));
			
			data = json.getString("list").toString();
			JSONArray jsonArray = new JSONArray(data);
			// Items go into a local list that is attached only after the loop, so one bad item
			// leaves the Msg without any of the items read before it.
			List<Msginfo> list = new ArrayList<Msginfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json0 = (JSONObject) jsonArray.get(i);
				Msginfo info = new Msginfo();
				info.setId(json0.get("id").toString());
				info.setTitle(json0.get("title").toString());
				info.setType(json0.get("type").toString());
				info.setContent(json0.get("content").toString());
				info.setCreate_date(json0.get("create_date").toString());
				info.setUserid(json0.get("userid").toString());
				info.setStatus(json0.get("status").toString());
				list.add(info);
			}
			msg.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		}
		return msg;
	}
	
	/**
	 * Same paged layout as get_msg, but each blog item carries six picture values. The same rules
	 * apply: a partial object on JSONException, and a list attached only after the loop.
	 */
	public static Coach_blog get_coach_blog(String httpResponse) {
		Coach_blog blog = null;
		try {
			blog = new Coach_blog();
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("data").toString();
			json = new JSONObject(data);
			blog.setFirstPage(Boolean.parseBoolean(json.get("firstPage").toString()));
			blog.setLastPage(Boolean.parseBoolean(json.get("lastPage").toString()));
			blog.setPageNumber(Integer.parseInt(json.get("pageNumber").toString()));
			blog.setPageSize(Integer.parseInt(json.get("pageSize").toString()));
			blog.setTotalPage(Integer.parseInt(json.get("totalPage").toString()));
			blog.setTotalRow(Integer.parseInt(json.get("totalRow").toString()));
			
			data = json.getString("list").toString();
			JSONArray jsonArray = new JSONArray(data);
			List<Coach_blog_info> list = new ArrayList<Coach_blog_info>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json0 = (JSONObject) jsonArray.get(i);
				Coach_blog_info info = new Coach_blog_info();
				info.setBlogid(json0.get("blogid").toString());
				info.setCoachid(json0.get("coachid").toString());
				info.setContent(json0.get("content").toString());
				// A JSON null picture becomes the string "null" through toString, not a Java null.
				info.setPic1(json0.get("pic1").toString());
				info.setPic2(json0.get("pic2").toString());
				info.setPic3(json0.get("pic3").toString());
				info.setPic4(json0.get("pic4").toString());
				info.setPic5(json0.get("pic5").toString());
				info.setPic6(json0.get("pic6").toString());
				list.add(info);
			}
			blog.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		}
		return blog;
	}
	
	/**
	 * Reads message, type, url and version from under "datum", like get_user_info. If any of them
	 * is missing, it prints the error and returns null.
	 */
	public static Version get_version(String httpResponse) {
		Version info;
		try {
			info = new Version();
			JSONObject json = new JSONObject(httpResponse);
			String data = json.getString("datum").toString();
			json = new JSONObject(data);
			// get(...).toString() turns a numeric value such as 3 into the text "3" rather than
			// failing.
			info.setMessage(json.get("message").toString());
			info.setType(json.get("type").toString());
			info.setUrl(json.get("url").toString());
			info.setVersion(json.get("version").toString());
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println(e.toString());
			info = null;
		}
		return info;
	}
}
