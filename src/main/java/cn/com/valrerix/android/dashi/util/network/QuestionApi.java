/*
 * Wraps a question-and-answer web service: each public request method builds a JSON envelope with
 * buildRequest, posts it as the single "json" form field through HttpClient, and passes the
 * response text to a parser that turns it into lists of AppItem, TaskRecord, Category or
 * ItemWrapper objects. The parsers read statusCode and serverTime right after parseResponse, and
 * they leave results in two places: the returned list, and instance fields (total, questionId,
 * answerId, question, tags, cheatSid, device details) that the getters expose. A getter is
 * therefore only meaningful after the matching call on the same instance, and later calls
 * overwrite it. Several calls also write static state in AppState and MainActivity, and persist
 * data through PointLogDao, AppInfoDao, NotificationDao and cache records keyed by small integers
 * (1, 4 and 5). Network and parse exceptions inside the request methods are caught and logged, and
 * the network-error text is put into message instead of throwing.
 */
package cn.com.valrerix.android.dashi.util.network;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.text.TextUtils;

import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.dashi.model.ItemWrapper;
import cn.com.valrerix.android.dashi.model.Label;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.model.UsageRecord;
import cn.com.valrerix.android.dashi.storage.AppInfoDao;
import cn.com.valrerix.android.dashi.storage.NotificationDao;
import cn.com.valrerix.android.dashi.storage.PointLogDao;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HttpClient;
import cn.com.valrerix.android.dashi.util.Logger;
import cn.com.valrerix.android.dashi.util.TimeUtils;
import cn.com.valrerix.android.mainui.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries per-call state in its fields, so results of one request stay readable
 * through the getters until the next request overwrites them.
 */
public class QuestionApi extends BaseRequest {
	
	/**
	 * Replaced after a successful ask or modify, and by parseQuestionDetail when the response has
	 * a "question" object; otherwise it keeps its earlier value.
	 */
	private AppItem question;	
	/**
	 * Built only after answerQuestion gets status 200; stays null or stale otherwise.
	 */
	private TaskRecord answer;
	/**
	 * total is overwritten by whichever parser ran last; questionCount and answerCount are summed
	 * by parseCategories and reset only at the start of applyPackageCounts; questionId and
	 * answerId come from the "qid" and "aid" keys of submit responses.
	 */
	private long questionId, answerId, total, questionCount, answerCount, cheatSid;
	private Context context;
    /**
     * Filled from the "device_model" and "release" keys of a question detail response.
     */
    private String deviceModel, release;
	/**
	 * Only changed when a detail response carries a usable "isroot" value, so it can keep the
	 * result of an earlier detail call.
	 */
	private boolean rooted = false;
	/**
	 * Recorded by getQuestionList and getMyAnswers before parsing, because parseQuestions and
	 * parseAnswers read queryType and getOffset/getPageSize to decide whether, and under which
	 * page, to cache a network response.
	 */
	private int offset, pageSize, queryType;
	private long userId;
	/**
	 * Raw list of Category objects, replaced only when a search or tag response contains a "tags"
	 * array.
	 */
	private List tags;
	
	/**
	 * userId is passed to buildRequest in every request, so one instance always speaks for the
	 * same user.
	 */
	public QuestionApi(Context context, long userId) {
		super(context);
		
		this.context = context;
		this.userId = userId;
	}
	
	/**
	 * 获取问题分类
	 */
	public List loadCategories() throws JSONException {
		List list = null;
		JSONObject json = buildRequest(userId);
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
			
			String response = HttpClient.post("http://www.qa-service.example/api/?s=Tag/getTagIndex", param, "utf-8", context);
			Logger.log("dashi", "获取分类" + "-->response" + "---->" + response);
			
			if(!isEmptyResponse(response)) {
			    list = parseCategories(response);
			    if(null != list && list.size() > 0) {
			        String questionCachedValue = getCachedValue(4);
			        
			        if(TextUtils.isEmpty(questionCachedValue)) {
			            saveSimpleRecord(4, response);
			        } else {
			            updateSimpleRecord(4, response);
			        }
			    }
            }
		} catch (Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			Logger.logError("dashi", e);
		}
		
		return list;
	}
	
	/**
	 * 新问题与修改问题
	 */
	private List submitQuestion(long id, int category, String tag, String content, int versionCode) throws JSONException {
		List list = null;		
		PointLogDao pointDao = new PointLogDao(context);
				
		// For a modify call, category is 0 and tag is empty, so this check compares against those
		// fixed values together with the new content.
		if(pointDao.countByTypeAndContent(category, tag, content) > 0) {
			statusCode = 250;
			updateQuestionMessage();
		} else if(AppState.user.createdAt < 0 && id == 0) {
			statusCode = 201;
			updateQuestionMessage();
		} else {
			JSONObject json = buildRequest(userId);
	        JSONObject object = new JSONObject();
	        String url;
	        
	        // Category, tag and version code are sent only when asking; the modify request leaves
	        // them out.
	        if(0 >= id) {
	        	object.put("type", category);
				object.put("value", tag);
				object.put("version_code", versionCode);
	            
	            url = "http://www.qa-service.example/api/?s=Q/askQuestion";
	        } else {
	        	object.put("qid", id);
	            
	            url = "http://www.qa-service.example/api/?s=Q/modifyQuestion";
	        }
	        
	        object.put("content", content);
			json.put("question", object);
			
			Map param = new HashMap();
			
			try {
				param.put("json", json.toString());
				
				String response = HttpClient.post(url, param, "utf-8", context);
				Logger.log("dashi", "新问题的提交" + "--->response" + "--->" + response);
				
				if(!isEmptyResponse(response)) {
					// Modify replies go through parseSubmitResult, which returns null and sets
					// modify-specific messages. Ask replies go through parseSubmitQuestion, which
					// stores questionId and returns the "qa" pairs.
					list = 0 < id ? parseSubmitResult(response) : parseSubmitQuestion(response);
					
					if(200 == statusCode) {
						question = new AppItem();
						
						if(0 >= id) {
			                // sizeBytes on the shared user object is used as the running count of
			                // asked questions and is persisted immediately. For example, 3 becomes
			                // 4 and 4 is saved.
			                AppState.user.sizeBytes = AppState.user.sizeBytes + 1;
			                AppState.saveTotalQuestion(context, AppState.user.sizeBytes);
					
			                question.setInstallTime(questionId);

					  		AppDetail detail = new AppDetail();
					  		detail.name = AppState.user.name;
					  		detail.config = AppState.user.config;
					  		detail.id = AppState.user.id;
					  		question.setDetail(detail);
					  		question.setName(content);
					  		// Both the creation time and the timestamp take the server time from
					  		// this response, and an update time of 0 marks the new question as
					  		// having no answers yet.
					  		question.setDataSize(serverTime);
					  		question.setTimestamp(serverTime);
					  		question.setUpdateTime(0);

					  		// Records category, tag and content, the same three values passed to
					  		// countByTypeAndContent above, together with questionId and the local
					  		// clock.
					  		UsageRecord usage = new UsageRecord();
					        usage.setLastSeen(questionId);
					        usage.setTotalTime(System.currentTimeMillis());
					        usage.setPackageName(content);
					        usage.setLabel(tag);
					        usage.setDuration(category);

					        pointDao.insertPointLog(usage);
	                    } else if(0 < id) {
					  		question.setInstallTime(id);

					  		AppDetail detail = new AppDetail();
					  		detail.name = AppState.user.name;
					  		detail.config = AppState.user.config;
					  		detail.id = AppState.user.id;
					  		question.setDetail(detail);
					  		question.setName(content);
					  		question.setDataSize(serverTime);
					  		question.setTimestamp(serverTime);
					  		
					  		// Keeps the stored record's content in step with the edited text, so
					  		// the duplicate check compares against the current wording.
					  		pointDao.updateContent(id, content);
					  	}
					}
				}
			} catch(Exception e) {
				message = context.getString(R.string.dashi_network_error);
				
				Logger.logError("dashi", e);
			}
		}
		
		return list;
	}
	

	/**
	 * Always returns null. The caller only uses it to set statusCode and message.
	 */
	private List parseSubmitResult(String response) throws JSONException {
		parseResponse(response);
		
		updateStatusMessage();
		
		return null;
	}
	
	/**
	 * Maps statusCode to the modify-related texts: 200 is success, 250 is duplicate, and every
	 * other code, including 201, gives the modify-failed text.
	 */
	private void updateStatusMessage() {
		switch(statusCode) {
			case 200:
				message = context.getString(R.string.dashi_modify_ok);
				break;
				
			case 250:
				message = context.getString(R.string.dashi_duplicate_question);
				break;
				
			default:
				message = context.getString(R.string.dashi_modify_fail);
		}
	}
	
	/**
     * 提交新问题
     */
	public List askQuestion(int category, String tag, String content, int versionCode) throws JSONException {
		return submitQuestion(0, category, tag, content, versionCode);
	}
	
	/**
	 * 修改问题
	 */
	public List modifyQuestion(long id, String content) throws JSONException {
		return submitQuestion(id, 0, "", content, 0);
	}
	

	
	/**
	 * 收藏或取消收藏问题
	 */
	public void setFavorite(int type, String tag, int status) throws JSONException {
		JSONObject json = buildRequest(userId);
		JSONObject object = new JSONObject();
		object.put("type", type);
		object.put("value", tag);	
		object.put("status", status);
		json.put("favorite", object);
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
			
			String response = HttpClient.post("http://www.qa-service.example/api/?s=Favorite/setFavorite", param, "utf-8", context);
			Logger.log("dashi", "收藏问题" + "--->response" + "--->" + response);
			
			if(!isEmptyResponse(response)) {
					parseAck(response);
					
					if(200 == statusCode) {
						// The set is created lazily per type. parseQuestionDetail reads the set
						// stored under key 1 to flag questions whose id string is in it.
						Set tags = (Set) AppState.cache.get(type);
						
						if(tags == null) {
							tags = new HashSet();
							AppState.cache.put(type, tags);
						}
						
						if(1 == status) {
							tags.add(tag);
							
							// The new total is derived from AppState.user.updatedAt rather than
							// from the set size. For example, an updatedAt of 7 saves 8 on add and
							// 6 on remove.
							long collectionTotal = AppState.user.updatedAt + 1;
							
							AppState.saveCollect(context, collectionTotal);
							message = context.getString(R.string.dashi_favorite_added);

							Logger.log("dashi", collectionTotal + "");
						} else {
							if(tags != null) {
								tags.remove(tag);
							}
							
							long collectionTotal = AppState.user.updatedAt - 1;
							
							AppState.saveCollect(context, collectionTotal);
							message = context.getString(R.string.dashi_favorite_removed);

							Logger.log("dashi", collectionTotal + "");
						}
					} else {
						message = context.getString(R.string.dashi_favorite_failed);
					}
			}
		} catch(Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			Logger.logError("dashi", e);
		}
	}
	
	/**
	 * 获取收藏列表
	 */
	public List getFavorites(int type, int offset, int pageSize) throws JSONException {
		List list = null;
	    JSONObject json = buildRequest(userId);
		JSONObject object = new JSONObject();
		object.put("offset", offset);
		object.put("pagesize", pageSize);
	    object.put("type", type);
	    json.put("favorite", object);
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
			
			String response = HttpClient.post("http://www.qa-service.example/api/?s=Favorite/getFavorite", param, "utf-8", context);
			Logger.log("dashi", "查询收藏" + "--->response" + "--->" + response);
			
			if(!isEmptyResponse(response)) {
				list = parseFavorites(response);
			}
		} catch(Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			Logger.logError("dashi", e);
		}
		
		return list;
	}
	
	/**
	 * Reads favorite.question.total and persists it as the collection count even when it is zero.
	 * It then builds an AppItem per item: qid as install time, content as name, parsed "time" as
	 * data size, and serverTime as timestamp.
	 */
	private List parseFavorites(String response) throws JSONException {
		List list = null;
		JSONObject root = parseResponse(response);
		
		if(200 == statusCode && null != root.optJSONObject("favorite")) {
			JSONObject questionSummary = root.getJSONObject("favorite").getJSONObject("question");
			total = questionSummary.getInt("total");
			
			AppState.saveCollect(context, total);
			
			if(0 != total && null != questionSummary.optJSONArray("items")) {
				list = new ArrayList();
				JSONArray items = questionSummary.getJSONArray("items");
				
				for(int i = 0 ; i < items.length(); i++) {
					JSONObject item = (JSONObject)items.get(i);
					AppItem question = new AppItem();
					question.setInstallTime(item.getLong("qid"));
					question.setName(item.getString("content"));
					
					try {
						// If the time string does not parse, the error is logged and the data size
						// is left unset, so one bad date does not drop the item.
						question.setDataSize(TimeUtils.createDateFormat().parse(item.getString("time")).getTime());
					} catch (ParseException e) {
						Logger.logError("dashi", e);
					}

					question.setTimestamp(serverTime);
                    
					// The server may send the literal text "null" for the answer count. That case
					// is skipped, leaving the update time at its default, instead of letting
					// getLong throw.
					if(!"null".equals(item.getString("answernum"))) {
					    question.setUpdateTime(item.getLong("answernum"));
					}
					
					list.add(question);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Only runs parseResponse for its effect on statusCode; setFavorite reads that status right
	 * afterwards.
	 */
	private void parseAck(String response) throws JSONException {
		parseResponse(response);
	}
	
	/**
	 * 查询问题列表
	 */
	public List getQuestionList(int type, int offset, int pageSize) throws JSONException {
		List list = null;
		
		// These must be stored before parsing: parseQuestions caches the response only when
		// queryType is 1, and uses these values as the cache page key.
		this.offset = offset;
		this.pageSize = pageSize;
		queryType = type;
		
		switch(type) {
		    case 0:
		        // The network-error text is set up front on the cached path, so callers see it
		        // even when cached data is returned.
		        message = context.getString(R.string.dashi_network_error);
		        
		        Logger.log("dashi", "缓存........");
		        
		        String response = queryCache(1, offset, pageSize);
		        
		        try {
		            if(!TextUtils.isEmpty(response)) {
		                list = parseQuestions(response);
		            }
		        } catch (Exception e) {
                    Logger.logError("dashi", e);
                }
		        
		        break;
		        
		    case 1:
		        JSONObject json = buildRequest(userId);
        		JSONObject object = new JSONObject();
        		
        		object.put("offset", offset);
        		object.put("pagesize", pageSize);
        		json.put("question", object);
        		
        		Map param = new HashMap();
        
        		try {
        			param.put("json", json.toString());
        			
        			String mineResponse = HttpClient.post("http://www.qa-service.example/api/?s=Q/getMyQuestion", param, "utf-8", context);
        			Logger.log("dashi", "我的问题" + "--->response" + "--->" + mineResponse);
        			
        			if(!isEmptyResponse(mineResponse)) {
        				list = parseQuestions(mineResponse);
        				
        				if (null != list) {
		                    Iterator iterator = list.iterator();

		                    while(iterator.hasNext()) {
		                        AppItem item = (AppItem) iterator.next();
		                        String sort;

		                        // For each question found in MainActivity.answers by qid, the
		                        // PageData url string is parsed as a long into lastOpened. A
		                        // non-numeric url throws, which the outer catch reports as a
		                        // network error while keeping the list already built.
		                        if (null != MainActivity.answers) {
		                            PageData data = MainActivity.answers.get(item.getInstallTime());

		                            if (null != data) {
		                                sort = data.url;
		                                item.setLastOpened(Long.parseLong(sort));
		                            }
		                        }
		                    }
		                }
        			}
        		} catch(Exception e) {
        			message = context.getString(R.string.dashi_network_error);
        			
        			Logger.logError("dashi", e);
        		}
		        
		        break;
		}
		
		return list;
	}
	
	/**
	 * 获取标签下的问题
	 */
	public List getTagQuestions(int type, String tag, int offset, int pageSize, int versionCode, int status) throws JSONException {
		List list = null;
		JSONObject json = buildRequest(userId);
		JSONObject object = new JSONObject();
		object.put("offset", offset);
		object.put("pagesize", pageSize);
		object.put("type", type);
		object.put("content", tag);
		object.put("version_code", versionCode);
		object.put("sort", status);
		json.put("tag", object);
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
            
            String response = HttpClient.post("http://www.qa-service.example/api/?s=Tag/getTagQuestion", param, "utf-8", context);
            Logger.log("dashi", "标签详细列表" + "--->response" + "--->" + response);
            
            if(!isEmptyResponse(response)) {
                list = parseSearchResult(response);
            }
		} catch(Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			Logger.logError("dashi", e);
		}
		
		return list;
	}
	
	/**
	 * 问题搜索
	 */
	public List searchQuestions(String key, int offset, int pageSize, int sort, int options) throws JSONException {
		List list = null;
		JSONObject json = buildRequest(userId);
		JSONObject object = new JSONObject();
		object.put("offset", offset);
		object.put("pagesize", pageSize);
		object.put("key", key);
		object.put("sort", sort);
		object.put("type", options);
		json.put("search", object);
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
			
			String response = HttpClient.post("http://www.qa-service.example/api/?s=Search/search", param, "utf-8", context);
			Logger.log("dashi", "问题搜索" + "--->response" + "--->" + response);
			
			if(!isEmptyResponse(response)) {
			    list = parseSearchResult(response);
			}
		} catch(Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			Logger.logError("dashi", e);
		}
		
		return list;
	}
	
	/**
	 * 获取答案列表
	 */
	public List getAnswers(long id, int offset ,int pageSize) throws JSONException {
		List list = null;
		JSONObject json = buildRequest(userId);
		JSONObject object = new JSONObject();
		object.put("offset", offset);
		object.put("pagesize", pageSize);
		object.put("qid", id);
		json.put("question", object);
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
			
			String response = HttpClient.post("http://www.qa-service.example/api/?s=Q/getAnswer", param, "utf-8", context);
			Logger.log("dashi", "问题详情" + "--->response" + "--->" + response);
			
			if(!isEmptyResponse(response)) {
			    list = parseQuestionDetail(response);
			}
		} catch(Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			Logger.logError("dashi", e);
		}
		
		return list;
	}
	
	/**
	 * 计算问答个数
	 */
	public void loadPackageQuestionCounts(List packageInfo) throws JSONException {
		JSONObject json = buildRequest(userId);
		
		if(null == packageInfo || 0 == packageInfo.size()) {
			return;
		}
		
		JSONArray items = new JSONArray();
		Map items2 = new HashMap();
		
		for(int i = 0; i < packageInfo.size(); i++) {
			InstalledAppInfo info = (InstalledAppInfo) packageInfo.get(i);
			JSONObject itemInfo = new JSONObject();
			itemInfo.put("pkgname", info.getPackageName());
			itemInfo.put("version_code", info.getVersionCode());
			items2.put(info.getPackageName(), info);
			items.put(itemInfo);
		}
		
		json.put("package", items);
		
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
			
			String response = HttpClient.post("http://www.qa-service.example/api/?s=Package/getQuestionCount", param, "utf-8", context);
			
			if(!isEmptyResponse(response)) {
				// applyPackageCounts writes counts into the InstalledAppInfo objects held by the
				// map. These are the same objects as in packageInfo, so the updateCounts call
				// below persists the updated values.
				applyPackageCounts(response, items2);
				
				Logger.log("dashi", "问题_软件问题数量" + "--->response" + "--->" + response);
				
				AppState.items = items2;

				AppInfoDao insertInfoDao = new AppInfoDao(context);
				insertInfoDao.updateCounts((InstalledAppInfo[])packageInfo.toArray(new InstalledAppInfo[0]));
			}
		} catch(Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 答案投票
	 */
	public void voteAnswer(long questionId, long answerId, int result) throws JSONException {
		JSONObject json = buildRequest(userId);
		JSONObject object = new JSONObject();
		object.put("qid", questionId);
		object.put("aid", answerId);
		object.put("type", result);
		json.put("answer", object);
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
			
			String response = HttpClient.post("http://www.qa-service.example/api/?s=A/answerVote", param, "utf-8", context);
			Logger.log("dashi", "问题_详细页面_赞成反对" + "--->response" + "--->" + response);
			
			if(!isEmptyResponse(response)) {
			    parseResponse(response);
			}
		} catch(Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			Logger.logError("dashi", e);
		}
	}
	
	/**
	 * 答案模板是否满意
	 */
	public void setSearchStatus(boolean status, String title, int type) throws JSONException {
		JSONObject json = buildRequest(userId);
		JSONObject object = new JSONObject();
		object.put("type", type);
		object.put("sid", title);
		object.put("status", status ? 1 : 0);
		json.put("search", object);
		Map param = new HashMap();
		
		try {
			param.put("json", json.toString());
			
			String response = HttpClient.post("http://www.qa-service.example/api/?s=Search/searchStatus", param, "utf-8", context);
			Logger.log("dashi", "对答案模板是否满意" + "--->response" + "--->" + response);
			
			if(!isEmptyResponse(response)) {
			    parseResponse(response);
			}
		} catch(Exception e) {
			message = context.getString(R.string.dashi_network_error);
			
			Logger.logError("dashi", e);
		}
	}
	
	/**
	 * 回答问题
	 */
	public void answerQuestion(long creatorId, long questionId, String pkg) throws JSONException {	
		PointLogDao pointDao = new PointLogDao(context);
		
		if(pointDao.countByTypeAndContent(-1, "" + questionId, pkg) > 0) {
			statusCode = 250;
			
			updateAnswerMessage(creatorId);
		} else {
			JSONObject json = buildRequest(userId);
			JSONObject object = new JSONObject();
			object.put("qid", questionId);
			object.put("content", pkg);
			json.put("answer", object);
			Map param = new HashMap();
			
			try {
				param.put("json", json.toString());
				
				String response = HttpClient.post("http://www.qa-service.example/api/?s=A/answerQuestion", param, "utf-8", context);
				Logger.log("dashi", "问题回答与提交" + "--->response" + "--->" + response);
				
				if(!isEmptyResponse(response)) {
					parseAnswerSubmit(response, creatorId);
					
					if(200 == statusCode) {
					    // installs on the shared user object serves as the running answer count
					    // and is persisted right away.
					    AppState.user.installs = AppState.user.installs + 1;
						AppState.saveTotalAnswer(context, AppState.user.installs);
						
						answer = new TaskRecord();
						answer.setCreateTime(serverTime);
						answer.setTimestamp(serverTime);
						// answerId was set by parseAnswerSubmit. If the response had no "aid", the
						// value left over from an earlier answer on this instance is used.
						answer.setStartTime(answerId);
				  		
				  		AppDetail detail = new AppDetail();
				  		detail.name = AppState.user.name;
				  		detail.config = AppState.user.config;
				  		detail.id = AppState.user.id;
				  		answer.setTag(detail);
				  		answer.setTitle(pkg);
				  		
				  		UsageRecord usage = new UsageRecord();
				        usage.setFirstSeen(answerId);
				        usage.setTotalTime(serverTime);
				        usage.setPackageName(pkg);
				        usage.setLabel(questionId + "");
				        usage.setDuration(-1);

				        pointDao.insertPointLog(usage);
					}
				}
			} catch(Exception e) {
				message = context.getString(R.string.dashi_network_error);
				
				Logger.logError("dashi", e);
			}
		}
	}
	
	/**
	 * 我的回答
	 */
	public List getMyAnswers(int type, int offset, int pageSize) throws JSONException {
		List list = null;
		
		this.offset = offset;
		this.pageSize = pageSize;
		queryType = type;
		
		Logger.log("dashi", "测试" + offset);
		
		switch(type) {
    		case 0:
    		    message = context.getString(R.string.dashi_network_error);
            
                Logger.log("dashi", "缓存........");
                
                String response = queryCache(5, offset, pageSize);
                
                try {
    		        if(!TextUtils.isEmpty(response)) {
    		            list = parseAnswers(response);
    		        }
    		    } catch (Exception e) {
                    Logger.logError("dashi", e);
                }
                
                break;
                
    		case 1:
    		    JSONObject json = buildRequest(userId);
    			JSONObject object = new JSONObject();
    			object.put("offset", offset);
    			object.put("pagesize", pageSize);
    			json.put("answer", object);
    			Map param = new HashMap();
    			
    			try {
    				param.put("json", json.toString());
    				
    				String mineResponse = HttpClient.post("http://www.qa-service.example/api/?s=A/getMyAnswer", param, "utf-8", context);
    				Logger.log("dashi", "我的回答" + "-->response" + "-->" + mineResponse);
    				
    				if(!isEmptyResponse(mineResponse)) {
    				    list = parseAnswers(mineResponse);
    				}
    			} catch(Exception e) {
    				message = context.getString(R.string.dashi_network_error);
    				
    				Logger.logError("dashi", e);
    			}
                
    			break;
		}
		
		return list;
	}
	
	/**
     * 解析我的回答结果
     */
    private List parseAnswers(String response) throws JSONException {
        List list = null;
        JSONObject root = parseResponse(response);
        
        if(200 == statusCode && null != root.optJSONObject("answers")) {
            JSONObject questionSummary = root.getJSONObject("answers");
            total = questionSummary.getLong("total");
            
            AppState.saveTotalAnswer(context, total);
            
            if(0 != total && null != questionSummary.optJSONArray("items")) {
                list = new ArrayList();
                JSONArray items = questionSummary.getJSONArray("items");
                
                for(int i = 0 ; i < items.length(); i++) {
                    JSONObject item = (JSONObject) items.get(i);
                    TaskRecord answer = new TaskRecord();
                    answer.setEndTime(item.getLong("qid"));
                    answer.setStartTime(item.getLong("aid"));
                    answer.setTitle(item.getString("content"));
                    
                    try {
                        answer.setCreateTime(TimeUtils.createDateFormat().parse(item.getString("time")).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    
                    answer.setTimestamp(serverTime);
                    answer.setUpdateTime(item.getLong("agree"));
                    answer.setDuration(item.getLong("disagree"));
                    
                    list.add(answer);
                }
                
                // Only network fetches (queryType 1) with at least one item are cached, so reading
                // from the cache never rewrites it. The page key comes from the offset and
                // pageSize stored by getMyAnswers.
                if(null != list && 0 < list.size() && queryType == 1) {
                    String myAnswerStorage = queryCache(5, getOffset(), getPageSize());
                    
                    if(null == myAnswerStorage) {
                        saveRecord(5, getOffset(), getPageSize(), response);
                    } else {
                        updateRecord(5, getOffset(), getPageSize(), response);
                    }
                }
            }
        }
        
        return list;
    }
	
	/**
	 * Parses an already fetched response without any network call and never returns null. On
	 * status 200 it lists the questions, marks each as selected, and gives the first one the
	 * header text as its path. A copy of the list is kept in AppState.questionList. The list then
	 * gets up to ten stored notifications in front. A non-numeric answernum makes getLong throw
	 * JSONException out of this method.
	 */
	public List loadHomeList(String response) throws JSONException {
    	JSONObject root = parseResponse(response);

    	List list = new ArrayList();
    	AppItem category = null;
    	
    	if(200 == statusCode) {
    	    if(null != root.optJSONObject("questions")) {
                JSONObject summary = root.getJSONObject("questions");

                if(null != summary.optJSONArray("items")) {
                    JSONArray items = summary.getJSONArray("items");
                    
                    for(int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        
                        category = new AppItem();
                        
                        if(i == 0) {
                        	category.setPath(context.getString(R.string.dashi_my_questions_header));
                        }
                        
                        category.setSelected(true);
                        
                        category.setInstallTime(item.getLong("qid"));
                        category.setName(item.getString("content"));
                        
                        try {
                            category.setDataSize(TimeUtils.createDateFormat().parse(item.getString("time")).getTime());
                        } catch (ParseException e) {
                            Logger.logError("dashi", e);
                        }
                        
                        category.setTimestamp(serverTime);
                        category.setUpdateTime(item.getLong("answernum"));
                        
                        list.add(category);
                    }
                }
            }

            AppState.questionList = new ArrayList(list);
    	}
    	
    	NotificationDao notificationDao = new NotificationDao(context);
        // These locals shadow the paging fields on purpose, so reading notifications does not
        // change the state used for question caching.
        int offset = 0;
        int pageSize = 10;
        int queryType = 0;
        
        List notifications = notificationDao.queryList(0, offset, pageSize, queryType);
        
        if(null != notifications) {
            // Walking backwards while inserting at index 0 keeps the stored order. For example,
            // notifications A, B, C are inserted as C, then B, then A, giving A, B, C, q1, and so
            // on. Only A, the element at index 0, gets the messages label. The result mixes
            // PageData and AppItem elements.
            for(int i = notifications.size() - 1; i >= 0; i--) {
                if(i == 0) {
                    PageData data = (PageData) notifications.get(i);
                    data.message = context.getString(R.string.dashi_label_messages);
                }
                
                list.add(0, notifications.get(i));
            }
        }
        
        return list;
	}
	
    /**
     * Resets both counters, then sums questionnum and answernum over the packages found in the
     * map, skipping unknown package names. For example, two packages with 3 and 4 questions and 10
     * and 0 answers give questionCount 7 and answerCount 10.
     */
    public void applyPackageCounts(String response, Map map) throws JSONException {
    	questionCount = 0;
    	answerCount = 0;
    	
        JSONObject root = parseResponse(response);
        
        if(!root.isNull("package")) {
            JSONArray array = root.getJSONArray("package");
            
            for(int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                InstalledAppInfo info = (InstalledAppInfo) map.get(item.getString("pkgname"));
                
                if(null == info) {
                	continue;
                }
                
                long totalQuestion = item.getLong("questionnum");
                questionCount += totalQuestion;
                
                info.setCacheSize(totalQuestion);
                
                long totalAnswer = item.getLong("answernum");
                answerCount += totalAnswer;
                
                info.setDataSize(totalAnswer);
            }
        }
        
        // The shared AppState values are replaced only by positive totals, so a reply with
        // all-zero counts keeps the previous values.
        if(0 < answerCount) {
            AppState.lastSyncTime = answerCount;
        }
        
        if(0 < questionCount) {
            AppState.lastUpdateTime = questionCount;
        }
    }
	
	/**
	 * Stores the new answer's id when the response carries it, then sets message from statusCode.
	 */
	public void parseAnswerSubmit(String response, long creatorId) throws JSONException {
		JSONObject root = parseResponse(response);
				
		if(!root.isNull("aid")) {
			answerId = root.getLong("aid");
		}
		
		updateAnswerMessage(creatorId);
	}
	
	/**
	 * On success the text depends on who asked the question. The plain submit-ok text is used when
	 * creatorId equals AppState.deviceId. Otherwise the reward amount is formatted into the
	 * answer-ok text: it comes from the "answer" key of AppState.pointData, or "+5" when that key
	 * is absent.
	 */
	public void updateAnswerMessage(long creatorId) {
		switch(statusCode) {
    	    case 200:
    	        if(creatorId == AppState.deviceId) {
    	            message = context.getString(R.string.dashi_submit_ok);
    	        } else {
    	            String title = "+5";
    	            
                    if(null != AppState.pointData && !AppState.pointData.isNull("answer")) {
                        try {
                            title = AppState.pointData.getString("answer");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    message = context.getString(R.string.dashi_answer_ok, title);
    	        }
    			
                break;
    		
    	    case 250:
    			message = context.getString(R.string.dashi_duplicate_answer);
    			
    			break;
    			
    	    default:
    			message = context.getString(R.string.dashi_submit_fail);
		}
	}
	
	/**
	 * Handles two optional sections. The "question" section yields AppItems and may replace tags.
	 * The "cheat" section overwrites total, may set cheatSid, and, when it has items, replaces the
	 * question list with items that carry a title as name and content as pkg. A zero total in the
	 * question section returns null before the cheat section is read. The result is null when
	 * neither section produced items.
	 */
	public List parseSearchResult(String response) throws JSONException {
	    List list = null;
		JSONObject root = parseResponse(response);
		
		if(statusCode == 200) {
		    List questions = null;
		    
		    if(null != root.optJSONObject("question")) {
    		    JSONObject questionSummary = root.getJSONObject("question");
    			total = questionSummary.getInt("total");
    			
    			if(0 == total) {
    			    return list;
    			}
    			
    			if(null != root.optJSONArray("tags")) {
                    JSONArray tagArray = root.getJSONArray("tags");
                    // tags is replaced only when a "tags" array is present, so without one getTags
                    // keeps the list from an earlier search.
                    tags = new ArrayList();
                    
                    for(int i = 0; i < tagArray.length(); i++) {
                        JSONObject tagObject = tagArray.getJSONObject(i);
                        
                        Category category = new Category();
                        // Field mapping for tags: tagid is the level, tagname the title,
                        // questionnum the id, answernum the total and tagtype the order. Null
                        // counts leave the defaults.
                        category.setLevel(tagObject.getInt("tagid"));
                        category.setTitle(tagObject.getString("tagname"));
                        
                        if(!tagObject.isNull("questionnum")) {
                            category.setId(tagObject.getLong("questionnum"));
                        }
                        
                        if(!tagObject.isNull("answernum")) {
                            category.setTotal(tagObject.getLong("answernum"));
                        }
                        
                        category.setOrder(tagObject.getInt("tagtype"));
                        
                        tags.add(category);
                    }
                }
    			
                if(null != questionSummary.optJSONArray("items")) {
    			    questions = new ArrayList();
    			    JSONArray items = questionSummary.getJSONArray("items");
    			    
    			    for(int i = 0; i < items.length(); i++) {
    			        JSONObject item = (JSONObject) items.get(i);
                        AppItem question = new AppItem();
                        question.setInstallTime(item.getLong("qid"));
                        question.setName(item.getString("content"));
                        
                        try {
                            question.setDataSize(TimeUtils.createDateFormat().parse(item.getString("time")).getTime());
                        } catch (ParseException e) {
                            Logger.logError("dashi", e);
                        }
                        
                        question.setTimestamp(serverTime);
                        
                        if(!"null".equals(item.getString("answernum"))) {
                            question.setUpdateTime(item.getLong("answernum"));
                        }
                        
                        questions.add(question);
                    }
    			}
		    }
		    
		    if(null != root.optJSONObject("cheat")) {
		        JSONObject cheatSummary = root.getJSONObject("cheat");
                total = cheatSummary.getInt("total");
                
                if(!cheatSummary.isNull("sid") && !"null".equals(cheatSummary.getString("sid"))) {
                // Read only when the key holds a real value. The text "null" would make getInt
                // throw, so that case keeps the previous cheatSid.
                cheatSid = cheatSummary.getInt("sid");
                }
                
                // nothing has been returned yet at this point, so this yields null
                if(0 == total) {
                    return list;
                }
                
                if(null != cheatSummary.optJSONArray("items")) {
                    questions = new ArrayList();
                    JSONArray items = cheatSummary.getJSONArray("items");
                    
                    for(int i = 0; i < items.length(); i++) {
                        JSONObject item = (JSONObject) items.get(i);
                        AppItem question = new AppItem();
                        question.setName(item.getString("title"));
                        question.setPkg(item.getString("content"));
                        questions.add(question);
                    }
                }
		    }
		    
		    list = questions;
		}
		
		return list;
	}
	
	/**
	 * On status 200 the "questions" object is required; getJSONObject throws JSONException if it
	 * is missing. The total is persisted as the question count even when it is zero, and each item
	 * also carries show_flag as its sort index.
	 */
	public List parseQuestions(String response) throws JSONException {
	    List list = null;
		JSONObject root = parseResponse(response);
		
		if(statusCode == 200) {
			JSONObject questionSummary = root.getJSONObject("questions");
			total = questionSummary.getInt("total");
			AppState.saveTotalQuestion(context, total);
			
			if(0 != total && null != questionSummary.optJSONArray("items")) {
				JSONArray items = questionSummary.getJSONArray("items");
				list = new ArrayList();
				
				for(int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					AppItem question = new AppItem();
					question.setInstallTime(item.getLong("qid"));
					question.setName(item.getString("content"));
					question.setSortIndex(item.getInt("show_flag"));
					question.setUpdateTime(item.getLong("answernum"));
					
					try {
					    question.setDataSize(TimeUtils.createDateFormat().parse(item.getString("time")).getTime());
					} catch (ParseException e) {
					    Logger.logError("dashi", e);
		            }

					question.setTimestamp(serverTime);
					
					list.add(question);
				}
                
				// Caches the raw response under record 1 for the current page, only for network
				// fetches (queryType 1). This way the cached path in getQuestionList can parse the
				// same text later.
				if(null != list && 0 < list.size() && queryType == 1) {
                    String questionStorage = queryCache(1, getOffset(), getPageSize());
                    
                    if(null == questionStorage) {
                        saveRecord(1, getOffset(), getPageSize(), response);
                    } else {
                        updateRecord(1, getOffset(), getPageSize(), response);
                    }
                }
			}
		}
		
		return list;
	}
	
	/**
	 * The "question" object replaces the question field and the device details. The "answer"
	 * object sets the question's answer count and returns a page of TaskRecords. Without a
	 * "question" object, the earlier question (if any) keeps its data but still gets the new
	 * answer count. A total of zero returns null.
	 */
	public List parseQuestionDetail(String response) throws JSONException {
		List list = null;
		
		JSONObject root = parseResponse(response);
		
		if(200 == statusCode) {
		    if(!root.isNull("question")) {
                JSONObject object = root.getJSONObject("question");
        		question = new AppItem();
        		question.setInstallTime(object.getLong("qid"));
        		
        		Set tags = (Set) AppState.cache.get(1);
    			
    			if(tags != null) {
    				// The favorites set stores ids as strings, so the long qid is turned into text
    				// before the lookup.
    				if(tags.contains(question.getInstallTime() + "")) {
    					question.setHidden(true);
    				}
    			}
    			
    			if(null != MainActivity.answers) {
                    // Removes this question's entry from MainActivity.answers, the map that
                    // getQuestionList reads to fill lastOpened.
                    MainActivity.answers.remove(question.getInstallTime());
                }
    			
        		question.setName(object.getString("content"));
        		
        		AppDetail detail = new AppDetail();
        		
        		detail.id = object.getLong("did");
        		detail.name = object.isNull("nickname") ? "" : object.getString("nickname");
        		
        		if(TextUtils.isEmpty(detail.name)) {
        			// An empty or missing nickname becomes the anonymous label with the id in
        			// brackets. For example, did 42 gives the anonymous text followed by "(42)".
        			detail.name = context.getString(R.string.dashi_anonymous) + "(" + detail.id + ")";
        		}
        		
        		detail.config = new Label();
        		detail.config.style = object.getInt("groupid");
        		
        		question.setDetail(detail);
        		
        		try {
        		    question.setDataSize(TimeUtils.createDateFormat().parse(object.getString("time")).getTime());
        		} catch (ParseException e) {
                    Logger.logError("dashi", e);
                }

        		question.setTimestamp(serverTime);
        		deviceModel = object.getString("device_model");
        		release = object.getString("release");
        		
        		if(!object.isNull("isroot") && !"null".equals(object.getString("isroot"))) {
                    rooted = object.getInt("isroot") != 0 ? true : false;
                }
            }
		    
		    if(!root.isNull("answer")) {
    			JSONObject answerObject = root.getJSONObject("answer");
                
    			if(question != null) {
    				question.setUpdateTime(answerObject.getLong("total"));
    			}
    			
    			total = answerObject.getLong("total");
    			
    			if(0 == total) {
    			    return list;
    			}
    			
    			if(null != answerObject.optJSONArray("items")) {
    			    list = new ArrayList();
    			    
    			    JSONArray items = answerObject.getJSONArray("items");
    			    
    			    for(int i = 0; i < items.length(); i++) {
    					JSONObject item = (JSONObject)items.get(i);
    					TaskRecord answer = new TaskRecord();
    					
    					// Answers with a "mid" key store that number as the count and get no
    					// author detail; only answers without it are given a did, nickname and
    					// groupid author.
    					if(!item.isNull("mid")) {
    						answer.setCount(item.getInt("mid"));
    					} else {
    						AppDetail detail = new AppDetail();
    						
    						detail.id = item.getLong("did");
    						detail.name = item.isNull("nickname") ? "" : item.getString("nickname");
    		        		
    		        		if(TextUtils.isEmpty(detail.name)) {
    		        			detail.name = context.getString(R.string.dashi_anonymous) + "(" + detail.id + ")";
    		        		}
    		        		
    		        		detail.config = new Label();
    		        		detail.config.style = item.getInt("groupid");
    						
    						answer.setTag(detail);
    					}
    					
    					answer.setStartTime(item.getLong("aid"));
    					answer.setTitle(item.getString("content"));
    					
    					try {
    					    answer.setCreateTime(TimeUtils.createDateFormat().parse(item.getString("time")).getTime());
    					} catch (ParseException e) {
                            e.printStackTrace();
                        }

    					answer.setTimestamp(serverTime);
                		answer.setUpdateTime(item.getLong("agree"));
                		answer.setDuration(item.getLong("disagree"));
    					
    					list.add(answer);
                    }
    			}
            }
		}
		
		return list;
	}
	
    /**
     * Stores the new question's id, sets message from statusCode, and returns any question-answer
     * pairs that came back with the submission.
     */
    public List parseSubmitQuestion(String response) throws JSONException {
		JSONObject root = parseResponse(response);
		
		if(!root.isNull("qid")) {
			questionId = root.getLong("qid");
		}

		updateQuestionMessage();
		
		return parseQaList(root);
	}
	
	/**
	 * On success the point change comes from the "question" key of AppState.pointData, or "-20" by
	 * default. With the signs removed, a value of "0" selects the plain submit-ok text; otherwise
	 * the amount is shown in the ask-ok text. For example, "-20" gives "20" and the ask-ok text,
	 * while "+0" gives "0" and the submit-ok text.
	 */
	public void updateQuestionMessage() {
		switch(statusCode) {
    		case 200:
    			String title = "-20";
    			
    			if(null != AppState.pointData && !AppState.pointData.isNull("question")) {
                    try {
                        title = AppState.pointData.getString("question");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
                if("0".equals(title.replace("-", "").replace("+", ""))) {
                    message = context.getString(R.string.dashi_submit_ok, title);
                } else {
                    message = context.getString(R.string.dashi_ask_ok, title);
                }
                
    			break;
    			
    		case 201:
    			message = context.getString(R.string.dashi_ask_not_allowed);
    			break;
    			
    		case 250:
    			message = context.getString(R.string.dashi_duplicate_question);
    			break;
    			
    		default:
    			message = context.getString(R.string.dashi_submit_fail);
		}
	}
	
	/**
	 * Returns null when there is no "qa" array. Every entry must contain both a "question" and an
	 * "answer" object, or getJSONObject throws and the whole parse stops. Each pair is wrapped
	 * with the answer as meta and the question as item.
	 */
	private List parseQaList(JSONObject root) throws JSONException {
	    List qaList = null;
		
		if(null != root.optJSONArray("qa")) {
			JSONArray array = root.optJSONArray("qa");
			qaList = new ArrayList();
			
			for(int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				JSONObject questionObject = object.getJSONObject("question");
				JSONObject answerObject = object.getJSONObject("answer");
				
				ItemWrapper wrapper = new ItemWrapper();
				AppItem question = new AppItem();
				question.setInstallTime(questionObject.getLong("qid"));
				question.setName(questionObject.getString("content"));
				
				try {
				    question.setDataSize(TimeUtils.createDateFormat().parse(questionObject.getString("time")).getTime());
				} catch (ParseException e) {
                    Logger.logError("dashi", e);
                }

				question.setTimestamp(serverTime);
				
				TaskRecord answer = new TaskRecord();
				answer.setStartTime(answerObject.getLong("aid"));
				answer.setTitle(answerObject.getString("content"));
				
				try {
				    answer.setCreateTime(TimeUtils.createDateFormat().parse(answerObject.getString("time")).getTime());
				} catch (ParseException e) {
                    e.printStackTrace();
                }

				answer.setTimestamp(serverTime);
				
				wrapper.meta = answer;
				wrapper.item = question;
				
				qaList.add(wrapper);
			}
		}
		
		return qaList;
	}
	
    /**
     * Builds a two-level tree: each Category holds its tags as children, and each tag points back
     * to its parent. Tag question and answer counts are added to questionCount and answerCount,
     * which this method never resets. As a result, AppState.totalPoints and totalCredits hold
     * running sums that keep growing if the method runs again on the same instance.
     */
    public List parseCategories(String response) throws JSONException {
        List maps = null;
        JSONObject root = parseResponse(response);
        
        if(statusCode == 200 && null != root.optJSONArray("category")) {
            JSONArray categories = root.getJSONArray("category");
            maps = new ArrayList();
            
            for(int i = 0; i < categories.length(); i++) {
                JSONObject categoryItem = categories.getJSONObject(i);
                Category category = new Category();
                category.setLevel(categoryItem.getInt("categoryid"));
                category.setTitle(categoryItem.getString("categoryname"));
                category.setOrder(categoryItem.getInt("categorytype"));
                
                List tags = null;
                
                if(!categoryItem.isNull("tags")) {
                    tags = new ArrayList();
                    
                    JSONArray tagArray = categoryItem.getJSONArray("tags");
                    
                    for(int t = 0; t < tagArray.length(); t++) {
                        JSONObject tagObject = tagArray.getJSONObject(t);
                        
                        Category tag = new Category();
                        tag.setParent(category);
                        tag.setLevel(tagObject.getInt("tagid"));
                        tag.setTitle(tagObject.getString("tagname"));
                        
                        long total = tagObject.getLong("questionnum");
                        questionCount += total;
                        tag.setId(total);
                        
                        long used = tagObject.getLong("answernum");
                        answerCount += used;
                        tag.setTotal(used);
                        
                        tag.setOrder(tagObject.getInt("tagtype"));
                        
                        // The per-day question count is stored in the tag's loadedAt field.
                        long usedToday = tagObject.getLong("questionnum_today");
                        
                        tag.setLoadedAt(usedToday);
                        
                        tags.add(tag);
                    }
                    
                    AppState.totalCredits = answerCount;
                    AppState.totalPoints = questionCount;
                }
                
                category.setChildren(tags);
                
                maps.add(category);
            }
            
            // A synthetic "more" entry with level -1 is appended to the children of the last
            // category, and a children list is created if it has none. An empty category array
            // makes maps.get(-1) throw; loadCategories catches that and reports the network error.
            Category more = new Category();
            more.setLevel(-1);
            more.setTitle("更多...");
            
            Category listCategory = (Category) maps.get(maps.size() - 1);
            
            if(listCategory.getChildren() == null) {
                listCategory.setChildren(new ArrayList());
            }
            
            listCategory.getChildren().add(more);
            
            AppState.appList = maps;
        }
        
        return maps;
    }
    
	/**
	 * Holds the id from the last ask response that carried a "qid"; it is zero before any such
	 * response.
	 */
	public long getQuestionId() {
		return questionId;
	}

	/**
	 * Holds the total written by the most recent parser that reads one. That can be a question,
	 * favorite, answer or cheat total, depending on the last call.
	 */
	public long getTotal() {
		return total;
	}

    public AppItem getQuestion() {
        return question;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageSize;
    }

    public TaskRecord getAnswer() {
        return answer;
    }

    /**
     * After applyPackageCounts this is the sum for the packages sent; after parseCategories it is
     * a running sum over tags.
     */
    public long getQuestionCount() {
        return questionCount;
    }

    public long getAnswerCount() {
        return answerCount;
    }

    /**
     * Null until a question detail response has been parsed.
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    public String getRelease() {
        return release;
    }

    public boolean isRooted() {
        return rooted;
    }
    
    /**
     * Localized text describing the outcome of the last call that set it; calls that only update
     * statusCode leave an earlier message in place.
     */
    @Override
    public String getMessage() {
    	return message;
    }

    public long getUserId() {
        return serverTime;
    }

    /**
     * May be null, or left over from an earlier search when the last response had no "tags" array.
     */
    public List getTags() {
        return tags;
    }

    /**
     * Zero until a cheat section with a usable "sid" has been parsed.
     */
    public long getCheatSid() {
        return cheatSid;
    }

}
