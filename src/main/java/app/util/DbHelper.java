/*
 * Provides one shared access point to the xUtils SQLite database "mydb.db" (schema version 1). The
 * private constructor opens it once, with write-ahead logging turned on. Callers get the instance
 * through getInstance, then run typed lookups, deletes and writes for clocks, chat messages, GPS
 * history, news and phone-country rows. Every operation catches DbException and prints it: queries
 * then return null and writes do nothing. Two writes also notify listeners through EventBus, and
 * two refuse to save when free disk space is below 10 * 1024.
 */
package app.util;

import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.ChatMsgEntity;
import com.melvitro.myfamily.model.GpsGoogle;
import com.melvitro.myfamily.model.Info;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.NewsStateChangedEvent;
import com.melvitro.myfamily.model.PhoneCountry;
import com.melvitro.myfamily.model.SystemNews;
import com.melvitro.myfamily.service.model.ClockSetRequest;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.util.FileUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 用xutils实现的db操作
 */
public class DbHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DbHelper instance;
    /**
     * Stays null when x.getDb throws in the constructor.
     */
    private DbManager db;

    private DbHelper() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("mydb.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    // Runs when xUtils opens the database. With WAL, SQLite lets reads go on while
                    // a write is in progress.
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                });

        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static DbHelper getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a DbHelper.
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据clockName删除ClockSetRequest
     */
    public void deleteClockByName(String clockName) {
        try {
            // Removes every clock row with that name, not just one.
            db.delete(ClockSetRequest.class, WhereBuilder.b("clockName", "=", clockName));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteClockByImei(String imei) {
        try {
            // Removes all clocks of one device imei at once.
            db.delete(ClockSetRequest.class, WhereBuilder.b("imei", "=", imei));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteChatMsg(ChatMsgEntity chatMsgEntity) {
        try {
            db.delete(chatMsgEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<ClockSetRequest> findClocksByImei(String imei) {
        try {
            // Returns null when the query throws, so callers must check for null.
            return db.selector(ClockSetRequest.class).where("imei", "=", imei).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ChatMsgEntity findLatestChatMsg(String imei) {
        try {
            // orderBy with true sorts descending, so findFirst picks the row with the highest id
            // for this imei.
            return db.selector(ChatMsgEntity.class)
                    .where("imei", "=", imei)
                    .orderBy("id", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取历史数据，取决于头尾两个传进来的时间值。
     */
    public List<GpsGoogle.DataEntity> findGpsHistory(String imei, long start, long end) {
        try {
            // The time window is half-open: start 1000 and end 2000 keep time 1000 but drop 2000.
            // Rows come back highest id first.
            return db.selector(GpsGoogle.DataEntity.class)
                    .orderBy("id", true)
                    .where("imei", "=", imei)
                    .and("time", ">=", start)
                    .and("time", "<", end)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public News findNewsById(int id) {
        try {
            // Looks up by primary key; returns null on a DbException.
            return db.findById(News.class, id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取当前账号的所有消息
     */
    public List<News> findAllNews() {
        try {
            // Only rows whose account equals UserSession.getCurrentUser() are returned, sorted by
            // time descending, newest first.
            return db.selector(News.class)
                    .where("account", "=", UserSession.getCurrentUser())
                    .orderBy("time", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public PhoneCountry findPhoneCountryByPhone(String phoneNO) {
        try {
            // false means ascending, so findFirst gives the lowest id, the earliest stored row for
            // that phone.
            return db.selector(PhoneCountry.class).where("phone", "=", phoneNO).orderBy("id", false).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public SystemNews findSystemNewsById(int id) {
        try {
            // Among rows with this id, the one with the largest "i" value comes first.
            return db.selector(SystemNews.class).where("id", "=", id).orderBy("i", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<SystemNews> findAllSystemNews() {
        try {
            // Sorted by updateAt descending, across all accounts, unlike findAllNews.
            return db.selector(SystemNews.class).orderBy("updateAt", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ChatMsgEntity> findChatMsgsByImei(String imei) {
        try {
            // Ascending id, so messages come back oldest stored first, the opposite of
            // findLatestChatMsg.
            return db.selector(ChatMsgEntity.class).where("imei", "=", imei).orderBy("id", false).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void replaceRecord(Object obj) {
        try {
            // replace issues a SQL REPLACE, so a row with the same key is overwritten rather than
            // rejected.
            db.replace(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // This check sits after the try, so for a News object the event is posted even when
        // replace threw.
        if (obj instanceof News) {
            EventBus.getDefault().post(new NewsStateChangedEvent());
        }
    }

    public void saveRecord(Object obj) {
        try {
            // The saved object gets its new id, so a later saveOrUpdateRecord of it updates its row.
            db.saveBindingId(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 磁盘空间足够时才保存
     */
    public void saveIfSpaceAvailable(Object obj) {
        // 10 * 1024 = 10240, in whatever unit FileUtil.getDiskAvailableSize reports; below it the
        // object is dropped without notice.
        if (FileUtil.getDiskAvailableSize() < 10 * 1024) return;

        if (obj == null) return;

        try {
            // Plain save, which does not bind the new id back onto the object as saveRecord does.
            db.save(obj);
            // Posted only after save returns, so a failed save sends no event.
            if (obj instanceof Info) {
                Info info = (Info) obj;
                BuglyLog.e("info", "新消息");
                EventBus.getDefault().post(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果找到了需要存储的数据，就更新，
     */
    public void saveOrUpdateRecord(Object obj) {
        try {
            db.saveOrUpdate(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdateChatMsg(ChatMsgEntity ret) {
        // Same threshold as saveIfSpaceAvailable, but here the user is told through a long toast.
        // There is no null check on ret.
        if (FileUtil.getDiskAvailableSize() < 10 * 1024) {
            AppHelper.showLongToastRes(R.string.ient_mem);
            return;
        }
        try {
            db.saveOrUpdate(ret);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
