/*
 * Sends each forum request from the view through a new LunTanResponsitory and reports the outcome
 * to the observer given to the constructor. Every public method takes the same path: it builds a
 * repository around an anonymous ICompleteListener and passes its arguments unchanged to the
 * repository method of the same name. When the listener is called, it stamps the ResultEntity with
 * a tag ("success" or "error") and one of this class's event-type constants, then notifies
 * observers. No request state is kept between calls, so observers can tell results apart only by
 * event type.
 */
package com.dalmenix.hutouben.presenter;

import com.dalmenix.hutouben.bean.PersonDataBean;
import com.dalmenix.hutouben.interfaces.ILunTanInterface;
import com.dalmenix.hutouben.responsitory.LunTanResponsitory;
import com.dalmenix.hutouben.volley.ICompleteListener;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observer;

/**
 * Each request method reports through one success/fail pair of constants below. The pair is not
 * always named after the method, so check the method body before adding an observer branch.
 */
public class LunTanPresenter extends BasePresenter implements ILunTanInterface<PersonDataBean> {


	/**
	 * Each event type is this class's fully qualified name plus a suffix, for example
	 * "com.dalmenix.hutouben.presenter.LunTanPresenter_indexPage_success". This keeps the strings
	 * apart from other presenters' events. Observers should compare against these constants rather
	 * than a retyped literal.
	 */
	public static final String indexPage_success = LunTanPresenter.class.getName() + "_indexPage_success";
	public static final String indexPage_fail = LunTanPresenter.class.getName() + "_indexPage_fail";

	public static final String topicDetail_success = LunTanPresenter.class.getName() + "_topicDetail_success";
	public static final String topicDetail_fail = LunTanPresenter.class.getName() + "_topicDetail_fail";


	public static final String topicList_success = LunTanPresenter.class.getName() + "_topicList_success";
	public static final String topicList_fail = LunTanPresenter.class.getName() + "_topicList_fail";

	/**
	 * The zan_* pair is reported by dianzan, not by a method of that name.
	 */
	public static final String zan_success = LunTanPresenter.class.getName() + "_zan_success";
	public static final String zan_fail = LunTanPresenter.class.getName() + "_zan_fail";

	/**
	 * The huifu_* pair belongs to topicHuiFuList, and huifu_two_* to topicHuiFuListTwo. These
	 * strings differ from huifu_tiezi_* used by huifuTieZi, for example "..._huifu_success" versus
	 * "..._huifu_tiezi_success". An observer that matches with contains or startsWith instead of
	 * equals would confuse them.
	 */
	public static final String huifu_success = LunTanPresenter.class.getName() + "_huifu_success";
	public static final String huifu_fail = LunTanPresenter.class.getName() + "_huifu_fail";

	public static final String huifu_two_success = LunTanPresenter.class.getName() + "_huifu_two_success";
	public static final String huifu_two_fail = LunTanPresenter.class.getName() + "_huifu_two_fail";

	public static final String fatie_success = LunTanPresenter.class.getName() + "_fatie_success";
	public static final String fatie_fail = LunTanPresenter.class.getName() + "_fatie_fail";

	public static final String my_tiezi_success = LunTanPresenter.class.getName() + "_my_tiezi_success";
	public static final String my_tiezi_fail = LunTanPresenter.class.getName() + "_my_tiezi_fail";

	public static final String delete_tiezi_success = LunTanPresenter.class.getName() + "_delete_tiezi_success";
	public static final String delete_tiezi_fail = LunTanPresenter.class.getName() + "_delete_tiezi_fail";

	public static final String zhuanfa_tiezi_success = LunTanPresenter.class.getName() + "_zhuanfa_tiezi_success";
	public static final String zhuanfa_tiezi_fail = LunTanPresenter.class.getName() + "_zhuanfa_tiezi_fail";


	public static final String huifu_tiezi_success = LunTanPresenter.class.getName() + "_huifu_tiezi_success";
	public static final String huifu_tiezi_fail = LunTanPresenter.class.getName() + "_huifu_tiezi_fail";

	/**
	 * The signin_* pair is reported by SignInShow and signinbehive_* by SignIn, so neither pair
	 * follows its method's name.
	 */
	public static final String signin_success = LunTanPresenter.class.getName() + "_signin_success";
	public static final String signin_fail = LunTanPresenter.class.getName() + "_signin_fail";

	public static final String signinbehive_success = LunTanPresenter.class.getName() + "_signinbehive_success";
	public static final String signinbehive_fail = LunTanPresenter.class.getName() + "_signinbehive_fail";


	/**
	 * The delete_pinglun_* pair is reported by deleteMyHuiFu.
	 */
	public static final String delete_pinglun_success = LunTanPresenter.class.getName() + "_delete_pinglun_success";
	public static final String delete_pinglun_fail = LunTanPresenter.class.getName() + "_delete_pinglun_fail";

	/**
	 * The observer is handed to BasePresenter, which supplies the setChanged and notifyObservers
	 * calls that every callback below relies on.
	 */
	public LunTanPresenter(Observer observer) {
		super(observer);
	}

	@Override
	public void indexPage(int size, String uid) {
		// A new repository and listener are made for each call, so a listener only reports the
		// request it was built for. Two overlapping indexPage calls give two separate
		// notifications with the same event type, and observers cannot tell them apart by type
		// alone.
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				// The tag only gives the coarse outcome and is shared by every method. The event
				// type set next is what says which request finished.
				result.setEventTag("success");
				result.setEventType(indexPage_success);
				// setChanged comes before notifyObservers because, as in java.util.Observable,
				// observers are only notified while the changed flag is set. Dropping it would
				// silently swallow the result.
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				// Failures reach observers through the same notification as successes, and only
				// the tag and the _fail event type differ. An observer must check the event type
				// rather than treat every notification as a success.
				result.setEventTag("error");
				result.setEventType(indexPage_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		// No checks are made on size or uid here, so null or non-positive values reach the
		// repository as given.
		repository.indexPage(size,uid);
	}

	@Override
	public void topicDetail(int id, String uid) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(topicDetail_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(topicDetail_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.topicDetail(id,uid);
	}

	@Override
	public void topicList(int page, int size, String uid, String kword) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(topicList_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(topicList_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.topicList(page,size,uid,kword);
	}

	@Override
	public void dianzan(String uid, String pid, String rid) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(zan_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(zan_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.dianzan(uid,pid,rid);
	}

	@Override
	public void topicHuiFuList(String uid, String pid, String rid, int page, int size) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(huifu_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(huifu_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.topicHuiFuList(uid,pid,rid,page,size);
	}

	@Override
	public void topicHuiFuListTwo(String uid, String pid, String rid, int page, int size) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(huifu_two_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(huifu_two_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.topicHuiFuListTwo(uid,pid,rid,page,size);
	}

	@Override
	public void fatie(String uid, String title, String content, String img, String reply_limit, String top, String app) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(fatie_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(fatie_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.fatie(uid,title,content,img,reply_limit,top,app);
	}

	@Override
	public void myTieZi(String uid, int page, int size) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(my_tiezi_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(my_tiezi_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.myTieZi(uid,page,size);
	}

	@Override
	public void deleteTieZi(String uid, String pid) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(delete_tiezi_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(delete_tiezi_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.deleteTieZi(uid,pid);
	}

	@Override
	public void zhuanfaTieZi(String uid, String content, String reply_limit, String repeat_id, String app) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(zhuanfa_tiezi_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(zhuanfa_tiezi_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.zhuanfaTieZi(uid,content,reply_limit,repeat_id,app);
	}

	@Override
	public void huifuTieZi(String uid, String pid, String rid, String to_uid, String content, String img, String app) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(huifu_tiezi_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(huifu_tiezi_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.huifuTieZi(uid,pid,rid,to_uid,content,img,app);
	}
	@Override
	public void SignInShow(String uid) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(signin_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(signin_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.SignInShow(uid);
	}

	@Override
	public void SignIn(String uid) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(signinbehive_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(signinbehive_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.SignIn(uid);
	}

	@Override
	public void deleteMyHuiFu(String uid, int rid) {
		ILunTanInterface<PersonDataBean> repository = new LunTanResponsitory(new ICompleteListener() {
			@Override
			public void success(ResultEntity result) {
				result.setEventTag("success");
				result.setEventType(delete_pinglun_success);
				setChanged();
				notifyObservers(result);
			}

			@Override
			public void failure(ResultEntity result) {
				result.setEventTag("error");
				result.setEventType(delete_pinglun_fail);
				setChanged();
				notifyObservers(result);
			}

		});
		repository.deleteMyHuiFu(uid,rid);
	}
}
