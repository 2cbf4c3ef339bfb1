/*
 * Robolectric tests of MyUtils helpers: whole hours between slot times, a birth date from an age,
 * an age from a birth date, the camp city filter, the padded camp label and the visit timestamp
 * formats. Expected dates come from day, which moves today by one Calendar field and formats the
 * result as yyyy-MM-dd, so they match whatever day the tests run on.
 */
package zaltetra.health.Util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltetra.health.PatientConsole.Fragment.Model.MassCampListInfo

/** The rules in MyUtils that booking, registration and the lists rest on. */
@RunWith(RobolectricTestRunner::class)
class MyUtilsTest {

    /**
     * For example, day(Calendar.MONTH, -5) is the date five months before today.
     */
    private fun day(field: Int, amount: Int): String {
        val c = Calendar.getInstance()
        c.add(field, amount)
        return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.time)
    }

    @Test
    fun slotHoursFromCampTimes() {
        // The first argument is the later time: 17:00 minus 09:00 gives 8.
        assertEquals(8, MyUtils.getTimeDiff("17:00:00", "09:00:00"))
        assertEquals(0, MyUtils.getTimeDiff("09:00:00", "09:00:00"))
        // a slot that started half an hour ago is no longer offered (< 0); one starting in 30 min is
        assertEquals(-1, MyUtils.getTimeDiff("14:00:00", "14:30:00"))
        // Minus 30 minutes gave -1 while plus 30 minutes gives 0, so the result rounds down, not
        // toward zero.
        assertEquals(0, MyUtils.getTimeDiff("15:00:00", "14:30:00"))
    }

    @Test
    fun dateOfBirthFromAgeInYearsMonthsOrDays() {
        assertEquals(day(Calendar.YEAR, -12), MyUtils.getDateAccAge("12"))
        // Unit "1" is years, "2" months and "3" days; with no unit, the age counts as years.
        assertEquals(day(Calendar.YEAR, -12), MyUtils.getDateAccAge("12", "1"))
        assertEquals(day(Calendar.MONTH, -5), MyUtils.getDateAccAge("5", "2"))
        assertEquals(day(Calendar.DAY_OF_MONTH, -20), MyUtils.getDateAccAge("20", "3"))
        // registration sends the text the date picker wrote into the age field
        assertEquals(day(Calendar.MONTH, -5), MyUtils.getDateAccAge("5 Months"))
    }

    @Test
    fun ageShownFromDateOfBirth() {
        assertEquals("12 Years", MyUtils.getAge(day(Calendar.YEAR, -12)))
        assertEquals("5 Months", MyUtils.getAge(day(Calendar.MONTH, -5)))
        assertEquals("20 Days", MyUtils.getAge(day(Calendar.DAY_OF_MONTH, -20)))
        // one day short of twelve years
        val c = Calendar.getInstance()
        c.add(Calendar.YEAR, -12)
        c.add(Calendar.DAY_OF_MONTH, 1)
        // One day short of the birthday gives "11 Years", so only completed years count.
        assertEquals("11 Years", MyUtils.getAgeWithShow(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.time)))
    }

    @Test
    fun cityFilterIsTrueOnlyForACityNotYetListed() {
        val camp = MassCampListInfo()
        camp.masCity = com.google.gson.Gson().fromJson("{\"cityId\":7,\"cityName\":\"Raipur\"}",
            zaltetra.health.PatientConsole.Fragment.Model.FetchedCitySubListInfo::class.java)
        val listed = arrayListOf(camp)
        // False for a city id already on a camp in the list, true for a new id or for an empty
        // list.
        assertFalse(MyUtils.chekDataExistOrNot("7", listed))
        assertTrue(MyUtils.chekDataExistOrNot("8", listed))
        assertTrue(MyUtils.chekDataExistOrNot("7", arrayListOf()))
    }

    @Test
    fun campLabelSplitsBackToThePlace() {
        val label = MyUtils.setTextlength("Gandhi Chowk", "( 2.5 KM )")
        // The name is followed by at least five spaces, so splitting on either four or five spaces
        // gives it back first.
        assertEquals("Gandhi Chowk", label.split("    ")[0])
        assertEquals("Gandhi Chowk", label.split("     ")[0])
        assertTrue(label.endsWith("( 2.5 KM )"))
        // A 40-character name is cut to its first 30 characters.
        assertEquals("A".repeat(30), MyUtils.setTextlength("A".repeat(40), "").split("     ")[0])
    }

    @Test
    fun visitDateFormsBothParse() {
        val booked = MyUtils.dateTimestamp("2030-05-01 13:30:00")
        // The result has a ".0" fraction, the java.sql.Timestamp text form, which
        // Timestamp.valueOf also reads.
        assertEquals("2030-05-01 13:30:00.0", booked)
        // rescheduling appends a "0": still the same instant
        assertEquals(java.sql.Timestamp.valueOf(booked), java.sql.Timestamp.valueOf(booked + "0"))
        // The SMS form is dd/MM/yyyy with a 12-hour time: 13:30 becomes "01:30 PM".
        assertEquals("01/05/2030 01:30 PM", MyUtils.dateSendSms("2030-05-01 13:30:00"))
    }
}
