/*
 * Binds the statistics request parameters under the name statisticsForm. The format and type
 * strings are converted with the find method of FormatType and StatisticsType and stored as enums,
 * and the string getters read back the enum's id. With nothing set, the form reads as HTML and
 * STATUSES, an empty foreign key, and a user id and count of 0.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.StatisticsType;
import jp.quadevex.shovel.form.IStatisticsForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * The form of the statistics: what is listed (statuses or users), in which format, how many.
 */
@StrutsActionForm( name = "statisticsForm" )
public class StatisticsFormImpl implements IStatisticsForm {

    FormatType formatType_;

    StatisticsType statisticsType_;

    long userId_;

    String foreignKey_;

    /**
     * 0 when no count parameter is bound.
     */
    int count_;

    public StatisticsFormImpl( ) {
    }

    public String getFormat( ) {
        return getFormatType( ).getId( );
    }

    public void setFormat( final String format ) {
        setFormatType( FormatType.find( format ) );
    }

    public FormatType getFormatType( ) {
        return formatType_ == null ? FormatType.HTML : formatType_;
    }

    public void setFormatType( final FormatType formatType ) {
        formatType_ = formatType;
    }

    public String getType( ) {
        // Reads through getStatisticsType, so a null field yields the id of STATUSES. For example,
        // a request with no type parameter gives the same value as STATUSES.getId().
        return getStatisticsType( ).getId( );
    }

    public void setType( final String type ) {
        setStatisticsType( StatisticsType.find( type ) );
    }

    public StatisticsType getStatisticsType( ) {
        return statisticsType_ == null ? StatisticsType.STATUSES : statisticsType_;
    }

    public void setStatisticsType( final StatisticsType statisticsType ) {
        statisticsType_ = statisticsType;
    }

    public long getUserId( ) {
        return userId_;
    }

    public void setUserId( final long userId ) {
        userId_ = userId;
    }

    public String getForeignKey( ) {
        return foreignKey_ == null ? "" : foreignKey_;
    }

    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
    }

    public int getCount( ) {
        return count_;
    }

    public void setCount( final int count ) {
        count_ = count;
    }
}
