/*
 * Maps GiftInfoModel objects to rows of the GIFT_INFO_MODEL SQLite table, as a subclass of
 * greenDAO's AbstractDao, which drives the per-row methods here. The static createTable and
 * dropTable methods manage the schema. bindValues fills an insert or update statement from an
 * entity. The two readEntity methods build a new entity from a cursor row, or overwrite an
 * existing one, and readKey, getKey and updateKeyAfterInsert handle the Long primary key. All of
 * them depend on one shared layout of 43 columns: column k sits at cursor offset k and bind index
 * k + 1, so any change to the columns must be made identically in every method.
 */
package com.dalrevex.jinbi.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalrevex.jinbi.database.DaoSession;
import com.dalrevex.jinbi.model.db.GiftInfoModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GIFT_INFO_MODEL".
*/
public class GiftInfoModelDao extends AbstractDao<GiftInfoModel, Long> {

    /**
     * Name of the backing table. createTable and dropTable spell the same name out literally
     * instead of using this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "GIFT_INFO_MODEL";

    /**
     * Properties of entity GiftInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal must equal the column's position in createTable and its offset in
         * readEntity, and the bind index in bindValues is ordinal + 1 because SQLite parameters
         * count from 1. Id is the only property flagged as primary key, and its column is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GiftID = new Property(1, Integer.class, "giftID", false, "GIFT_ID");
        public final static Property GiftName = new Property(2, String.class, "giftName", false, "GIFT_NAME");
        public final static Property Gold = new Property(3, Integer.class, "gold", false, "GOLD");
        /**
         * Float properties such as Money, TaxRate and Taxes are stored in REAL columns. They are
         * widened to double on write and read back as float.
         */
        public final static Property Money = new Property(4, Float.class, "money", false, "MONEY");
        public final static Property Type1Id = new Property(5, Integer.class, "type1Id", false, "TYPE1_ID");
        public final static Property Type2Id = new Property(6, Integer.class, "type2Id", false, "TYPE2_ID");
        public final static Property GiftPic = new Property(7, String.class, "giftPic", false, "GIFT_PIC");
        public final static Property GiftClass = new Property(8, Integer.class, "giftClass", false, "GIFT_CLASS");
        /**
         * The column is spelled CAN_EMSTO_REMOTE, so any raw SQL against it must use that exact
         * name rather than one built from the field name.
         */
        public final static Property CanEMSToRemote = new Property(9, Integer.class, "canEMSToRemote", false, "CAN_EMSTO_REMOTE");
        public final static Property RemoteFree = new Property(10, Integer.class, "remoteFree", false, "REMOTE_FREE");
        public final static Property ExchangeCount = new Property(11, Integer.class, "exchangeCount", false, "EXCHANGE_COUNT");
        public final static Property GiftDesc = new Property(12, String.class, "giftDesc", false, "GIFT_DESC");
        public final static Property DetailPic = new Property(13, String.class, "detailPic", false, "DETAIL_PIC");
        public final static Property GiftNum = new Property(14, Integer.class, "giftNum", false, "GIFT_NUM");
        public final static Property Status = new Property(15, Integer.class, "status", false, "STATUS");
        public final static Property IsDisplay = new Property(16, Integer.class, "isDisplay", false, "IS_DISPLAY");
        public final static Property IsCommend = new Property(17, Integer.class, "isCommend", false, "IS_COMMEND");
        public final static Property IsNewGift = new Property(18, Integer.class, "isNewGift", false, "IS_NEW_GIFT");
        public final static Property IsSpecial = new Property(19, Integer.class, "isSpecial", false, "IS_SPECIAL");
        public final static Property IsHot = new Property(20, Integer.class, "isHot", false, "IS_HOT");
        /**
         * Boolean properties (IsSelected and HasStorage) have no SQLite type of their own. They
         * are kept in INTEGER columns as 1 or 0 and decoded as any nonzero value meaning true.
         */
        public final static Property IsSelected = new Property(21, Boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property Oneflag = new Property(22, Integer.class, "oneflag", false, "ONEFLAG");
        public final static Property Type = new Property(23, Integer.class, "type", false, "TYPE");
        public final static Property MaxNum = new Property(24, Integer.class, "maxNum", false, "MAX_NUM");
        public final static Property Color = new Property(25, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(26, String.class, "size", false, "SIZE");
        public final static Property AttributeId = new Property(27, Integer.class, "attributeId", false, "ATTRIBUTE_ID");
        public final static Property Attrid = new Property(28, String.class, "attrid", false, "ATTRID");
        public final static Property Priceid = new Property(29, Integer.class, "priceid", false, "PRICEID");
        public final static Property BackGold = new Property(30, Integer.class, "backGold", false, "BACK_GOLD");
        public final static Property MarketPrice = new Property(31, String.class, "marketPrice", false, "MARKET_PRICE");
        public final static Property Provid = new Property(32, Integer.class, "provid", false, "PROVID");
        public final static Property Cityid = new Property(33, Integer.class, "cityid", false, "CITYID");
        public final static Property Areaid = new Property(34, Integer.class, "areaid", false, "AREAID");
        public final static Property Villageid = new Property(35, Integer.class, "villageid", false, "VILLAGEID");
        public final static Property Produnit = new Property(36, String.class, "produnit", false, "PRODUNIT");
        public final static Property IsJD = new Property(37, Integer.class, "isJD", false, "IS_JD");
        public final static Property HasStorage = new Property(38, Boolean.class, "hasStorage", false, "HAS_STORAGE");
        /**
         * The column name is IS88_GIFT, with no underscore between IS and 88. Queries must match
         * that spelling.
         */
        public final static Property Is88Gift = new Property(39, Integer.class, "is88Gift", false, "IS88_GIFT");
        public final static Property IsCrossBorder = new Property(40, Integer.class, "isCrossBorder", false, "IS_CROSS_BORDER");
        public final static Property TaxRate = new Property(41, Float.class, "taxRate", false, "TAX_RATE");
        public final static Property Taxes = new Property(42, Float.class, "taxes", false, "TAXES");
    };


    /**
     * Creates the DAO from a DaoConfig alone, without a DaoSession.
     */
    public GiftInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO with the owning DaoSession, which is passed to the base class along with the
     * config.
     */
    public GiftInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement begins "CREATE TABLE IF NOT EXISTS" and does
        // nothing if the table is already present. When it is false, SQLite raises an error if the
        // table exists, and execSQL reports that as an SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of the column definitions fixes each column's position and must follow the
        // Properties ordinals. Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias,
        // so a row inserted with a NULL _id receives the next rowid automatically. No column other
        // than _id carries a constraint, so every other field may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_INFO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GIFT_ID\" INTEGER," + // 1: giftID
                "\"GIFT_NAME\" TEXT," + // 2: giftName
                "\"GOLD\" INTEGER," + // 3: gold
                "\"MONEY\" REAL," + // 4: money
                "\"TYPE1_ID\" INTEGER," + // 5: type1Id
                "\"TYPE2_ID\" INTEGER," + // 6: type2Id
                "\"GIFT_PIC\" TEXT," + // 7: giftPic
                "\"GIFT_CLASS\" INTEGER," + // 8: giftClass
                "\"CAN_EMSTO_REMOTE\" INTEGER," + // 9: canEMSToRemote
                "\"REMOTE_FREE\" INTEGER," + // 10: remoteFree
                "\"EXCHANGE_COUNT\" INTEGER," + // 11: exchangeCount
                "\"GIFT_DESC\" TEXT," + // 12: giftDesc
                "\"DETAIL_PIC\" TEXT," + // 13: detailPic
                "\"GIFT_NUM\" INTEGER," + // 14: giftNum
                "\"STATUS\" INTEGER," + // 15: status
                "\"IS_DISPLAY\" INTEGER," + // 16: isDisplay
                "\"IS_COMMEND\" INTEGER," + // 17: isCommend
                "\"IS_NEW_GIFT\" INTEGER," + // 18: isNewGift
                "\"IS_SPECIAL\" INTEGER," + // 19: isSpecial
                "\"IS_HOT\" INTEGER," + // 20: isHot
                "\"IS_SELECTED\" INTEGER," + // 21: isSelected
                "\"ONEFLAG\" INTEGER," + // 22: oneflag
                "\"TYPE\" INTEGER," + // 23: type
                "\"MAX_NUM\" INTEGER," + // 24: maxNum
                "\"COLOR\" TEXT," + // 25: color
                "\"SIZE\" TEXT," + // 26: size
                "\"ATTRIBUTE_ID\" INTEGER," + // 27: attributeId
                "\"ATTRID\" TEXT," + // 28: attrid
                "\"PRICEID\" INTEGER," + // 29: priceid
                "\"BACK_GOLD\" INTEGER," + // 30: backGold
                "\"MARKET_PRICE\" TEXT," + // 31: marketPrice
                "\"PROVID\" INTEGER," + // 32: provid
                "\"CITYID\" INTEGER," + // 33: cityid
                "\"AREAID\" INTEGER," + // 34: areaid
                "\"VILLAGEID\" INTEGER," + // 35: villageid
                "\"PRODUNIT\" TEXT," + // 36: produnit
                "\"IS_JD\" INTEGER," + // 37: isJD
                "\"HAS_STORAGE\" INTEGER," + // 38: hasStorage
                "\"IS88_GIFT\" INTEGER," + // 39: is88Gift
                "\"IS_CROSS_BORDER\" INTEGER," + // 40: isCrossBorder
                "\"TAX_RATE\" REAL," + // 41: taxRate
                "\"TAXES\" REAL);"); // 42: taxes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "GIFT_INFO_MODEL". With false,
        // dropping an absent table makes execSQL throw. All stored gift rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_INFO_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GiftInfoModel entity) {
        // Resets every parameter to NULL first, since the same compiled statement can be reused
        // from one entity to the next. Each field below is bound only when non-null, so without
        // this reset a null field would silently keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL. Through the INTEGER PRIMARY KEY rule, SQLite
            // then assigns a fresh rowid on insert, which updateKeyAfterInsert copies back into
            // the entity.
            stmt.bindLong(1, id);
        }
 
        Integer giftID = entity.getGiftID();
        if (giftID != null) {
            // Parameter 2 corresponds to GiftID, ordinal 1. Integer fields are unboxed and widened
            // to long, because SQLiteStatement binds whole numbers only as long.
            stmt.bindLong(2, giftID);
        }
 
        String giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(3, giftName);
        }
 
        Integer gold = entity.getGold();
        if (gold != null) {
            stmt.bindLong(4, gold);
        }
 
        Float money = entity.getMoney();
        if (money != null) {
            // The float is widened to double for the REAL column. For example, 0.1f is stored as
            // 0.10000000149011612 and narrows back to 0.1f when readEntity calls getFloat.
            stmt.bindDouble(5, money);
        }
 
        Integer type1Id = entity.getType1Id();
        if (type1Id != null) {
            stmt.bindLong(6, type1Id);
        }
 
        Integer type2Id = entity.getType2Id();
        if (type2Id != null) {
            stmt.bindLong(7, type2Id);
        }
 
        String giftPic = entity.getGiftPic();
        if (giftPic != null) {
            stmt.bindString(8, giftPic);
        }
 
        Integer giftClass = entity.getGiftClass();
        if (giftClass != null) {
            stmt.bindLong(9, giftClass);
        }
 
        Integer canEMSToRemote = entity.getCanEMSToRemote();
        if (canEMSToRemote != null) {
            stmt.bindLong(10, canEMSToRemote);
        }
 
        Integer remoteFree = entity.getRemoteFree();
        if (remoteFree != null) {
            stmt.bindLong(11, remoteFree);
        }
 
        Integer exchangeCount = entity.getExchangeCount();
        if (exchangeCount != null) {
            stmt.bindLong(12, exchangeCount);
        }
 
        String giftDesc = entity.getGiftDesc();
        if (giftDesc != null) {
            stmt.bindString(13, giftDesc);
        }
 
        String detailPic = entity.getDetailPic();
        if (detailPic != null) {
            stmt.bindString(14, detailPic);
        }
 
        Integer giftNum = entity.getGiftNum();
        if (giftNum != null) {
            stmt.bindLong(15, giftNum);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }
 
        Integer isDisplay = entity.getIsDisplay();
        if (isDisplay != null) {
            stmt.bindLong(17, isDisplay);
        }
 
        Integer isCommend = entity.getIsCommend();
        if (isCommend != null) {
            stmt.bindLong(18, isCommend);
        }
 
        Integer isNewGift = entity.getIsNewGift();
        if (isNewGift != null) {
            stmt.bindLong(19, isNewGift);
        }
 
        Integer isSpecial = entity.getIsSpecial();
        if (isSpecial != null) {
            stmt.bindLong(20, isSpecial);
        }
 
        Integer isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindLong(21, isHot);
        }
 
        Boolean isSelected = entity.getIsSelected();
        if (isSelected != null) {
            // true is stored as 1 and false as 0. A null Boolean stays NULL, so three states
            // survive the round trip.
            stmt.bindLong(22, isSelected ? 1L: 0L);
        }
 
        Integer oneflag = entity.getOneflag();
        if (oneflag != null) {
            stmt.bindLong(23, oneflag);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(24, type);
        }
 
        Integer maxNum = entity.getMaxNum();
        if (maxNum != null) {
            stmt.bindLong(25, maxNum);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(26, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(27, size);
        }
 
        Integer attributeId = entity.getAttributeId();
        if (attributeId != null) {
            stmt.bindLong(28, attributeId);
        }
 
        String attrid = entity.getAttrid();
        if (attrid != null) {
            stmt.bindString(29, attrid);
        }
 
        Integer priceid = entity.getPriceid();
        if (priceid != null) {
            stmt.bindLong(30, priceid);
        }
 
        Integer backGold = entity.getBackGold();
        if (backGold != null) {
            stmt.bindLong(31, backGold);
        }
 
        String marketPrice = entity.getMarketPrice();
        if (marketPrice != null) {
            stmt.bindString(32, marketPrice);
        }
 
        Integer provid = entity.getProvid();
        if (provid != null) {
            stmt.bindLong(33, provid);
        }
 
        Integer cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindLong(34, cityid);
        }
 
        Integer areaid = entity.getAreaid();
        if (areaid != null) {
            stmt.bindLong(35, areaid);
        }
 
        Integer villageid = entity.getVillageid();
        if (villageid != null) {
            stmt.bindLong(36, villageid);
        }
 
        String produnit = entity.getProdunit();
        if (produnit != null) {
            stmt.bindString(37, produnit);
        }
 
        Integer isJD = entity.getIsJD();
        if (isJD != null) {
            stmt.bindLong(38, isJD);
        }
 
        Boolean hasStorage = entity.getHasStorage();
        if (hasStorage != null) {
            // hasStorage uses the same 1/0/NULL encoding as isSelected, at parameter 39 for
            // ordinal 38.
            stmt.bindLong(39, hasStorage ? 1L: 0L);
        }
 
        Integer is88Gift = entity.getIs88Gift();
        if (is88Gift != null) {
            stmt.bindLong(40, is88Gift);
        }
 
        Integer isCrossBorder = entity.getIsCrossBorder();
        if (isCrossBorder != null) {
            stmt.bindLong(41, isCrossBorder);
        }
 
        Float taxRate = entity.getTaxRate();
        if (taxRate != null) {
            stmt.bindDouble(42, taxRate);
        }
 
        Float taxes = entity.getTaxes();
        if (taxes != null) {
            // Taxes is the last parameter, 43, for ordinal 42. A new column has to be appended
            // here, in createTable, in Properties and in both readEntity methods, each at its
            // matching position.
            stmt.bindDouble(43, taxes);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GiftInfoModel entity) {
        // A null entity yields a null key instead of throwing. A non-null entity returns its id,
        // which is null until the entity has been inserted or given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true. This matches the code below, which writes into existing GiftInfoModel
        // objects through their setters, in the refreshing readEntity and in updateKeyAfterInsert.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GiftInfoModel readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code works when
        // other columns come first in a joined query. Every column is checked with isNull before
        // it is read, so SQL NULL becomes a Java null rather than a primitive default such as 0.
        // The arguments are positional and must follow the constructor's parameter order exactly.
        // The Boolean columns are read with getShort(...) != 0, so a stored 2 would also come back
        // as true.
        GiftInfoModel entity = new GiftInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // giftID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // giftName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // gold
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // money
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type1Id
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type2Id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // giftPic
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // giftClass
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // canEMSToRemote
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // remoteFree
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // exchangeCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // giftDesc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // detailPic
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // giftNum
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isDisplay
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // isCommend
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // isNewGift
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isSpecial
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // isHot
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isSelected
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // oneflag
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // type
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // maxNum
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // color
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // size
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // attributeId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // attrid
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // priceid
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // backGold
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // marketPrice
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // provid
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // cityid
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // areaid
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // villageid
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // produnit
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // isJD
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // hasStorage
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // is88Gift
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // isCrossBorder
            cursor.isNull(offset + 41) ? null : cursor.getFloat(offset + 41), // taxRate
            cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42) // taxes
        );
        // Returns a new, fully populated entity. Nothing here attaches it to a session or cache.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GiftInfoModel entity, int offset) {
        // Overwrites every field of an existing entity, including its id, from the row at offset.
        // A NULL column replaces any current value with null, so no field keeps its old state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGiftID(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGiftName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGold(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMoney(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setType1Id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType2Id(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGiftPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGiftClass(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCanEMSToRemote(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRemoteFree(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setExchangeCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setGiftDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDetailPic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGiftNum(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsDisplay(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIsCommend(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIsNewGift(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setIsSpecial(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setIsHot(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // The Boolean decoding mirrors bindValues: NULL gives null, 0 gives false, and any other
        // number gives true.
        entity.setIsSelected(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setOneflag(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setType(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setMaxNum(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setColor(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSize(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAttributeId(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setAttrid(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPriceid(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setBackGold(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setMarketPrice(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setProvid(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setCityid(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setAreaid(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setVillageid(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setProdunit(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIsJD(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setHasStorage(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setIs88Gift(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setIsCrossBorder(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setTaxRate(cursor.isNull(offset + 41) ? null : cursor.getFloat(offset + 41));
        // Taxes at offset + 42 is the last column read. The offsets here must stay in step with
        // the constructor call in the other readEntity method.
        entity.setTaxes(cursor.isNull(offset + 42) ? null : cursor.getFloat(offset + 42));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0 and returns null when it is NULL. This lets the
        // key be obtained without building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GiftInfoModel entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. For example, inserting an entity
        // with a null id into an empty table gives rowId 1, and getId then returns 1. Later getKey
        // calls and updates depend on the id being set here.
        entity.setId(rowId);
        // The same rowId, boxed, is returned so the base class has the new key without calling
        // getKey again.
        return rowId;
    }
    
}
