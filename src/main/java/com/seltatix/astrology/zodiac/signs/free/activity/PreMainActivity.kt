package com.seltatix.astrology.zodiac.signs.free.activity

import android.os.Bundle
import android.view.View
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.MainPageFragmentAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.CityInfo
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.seltatix.astrology.zodiac.signs.free.fragment.BirthdayFragment
import com.seltatix.astrology.zodiac.signs.free.fragment.BornTimeFragment
import com.seltatix.astrology.zodiac.signs.free.fragment.GenderFragment
import com.seltatix.astrology.zodiac.signs.free.fragment.LoadFragment
import com.seltatix.astrology.zodiac.signs.free.fragment.NameFragment
import com.seltatix.astrology.zodiac.signs.free.fragment.RelationshipFragment
import com.seltatix.astrology.zodiac.signs.free.view.NoScrollViewPager

/**
 * Onboarding: a pager that cannot be swiped walks through name (page 0), gender (1), birthday (2),
 * birth time (3), relationship status (4) and the loading page (5). Each page reports its answer
 * here and calls goToPage when its exit animation ends; the answers are collected in one
 * UserBean, which LoadFragment saves as "user_info".
 */
class PreMainActivity : BaseActivity() {

    /**
     * The single answer record; getUserBean hands out this same object, so later setters still
     * change what LoadFragment sees.
     */
    private val userBean = UserBean()
    /**
     * These same instances go to the adapter, so goToPage and the setters reach the pages the
     * pager shows.
     */
    private val nameFragment = NameFragment()
    private val genderFragment = GenderFragment()
    private val birthdayFragment = BirthdayFragment()
    private val bornTimeFragment = BornTimeFragment()
    private val relationshipFragment = RelationshipFragment()
    private val loadFragment = LoadFragment()
    private lateinit var viewPager: NoScrollViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_main)
        val adapter = MainPageFragmentAdapter(this, supportFragmentManager)
        adapter.setNameFragment(nameFragment)
        adapter.setGenderFragment(genderFragment)
        adapter.setBirthdayFragment(birthdayFragment)
        adapter.setBornTimeFragment(bornTimeFragment)
        adapter.setRelationshipFragment(relationshipFragment)
        adapter.setLoadFragment(loadFragment)
        viewPager = findViewById(R.id.view_pager_pre_main)
        // With swiping off, the page changes only through goToPage.
        viewPager.setNoScroll(true)
        // All pages stay created, so the name typed on page 0 reaches the views of the later pages.
        viewPager.offscreenPageLimit = adapter.count - 1
        viewPager.adapter = adapter
    }

    /**
     * Shows page [index]. The later pages start with their root hidden; it is made visible and
     * faded in here. The loading page also starts saving the user and its progress animation.
     */
    fun goToPage(index: Int) {
        // Page 0 needs no reveal; an index outside 1..5 only moves the pager.
        viewPager.currentItem = index
        when (index) {
            1 -> {
                showRoot(genderFragment.mRoot)
                genderFragment.fadeInRoot(genderFragment.mRoot)
            }
            2 -> {
                showRoot(birthdayFragment.mRoot)
                birthdayFragment.fadeInRoot(birthdayFragment.mRoot)
            }
            3 -> {
                // The sign is set on page 2, so it is passed on only when page 3 opens.
                bornTimeFragment.setConstellationName(userBean.constellationName)
                showRoot(bornTimeFragment.mRoot)
                bornTimeFragment.fadeIn()
            }
            4 -> {
                relationshipFragment.setConstellationName(userBean.constellationName)
                showRoot(relationshipFragment.mRoot)
                relationshipFragment.fadeIn()
            }
            5 -> {
                showRoot(loadFragment.mRoot)
                loadFragment.fadeInRoot()
                loadFragment.startAnim()
            }
        }
    }

    /**
     * A page whose view is not created yet has a null root; that is skipped.
     */
    private fun showRoot(root: View?) {
        root?.visibility = View.VISIBLE
    }

    /** The full name; the pages that greet the user by name get it too. */
    fun setName(name: String) {
        userBean.name = name
        birthdayFragment.setName(name)
        bornTimeFragment.setName(name)
        relationshipFragment.setName(name)
        loadFragment.setName(name)
    }

    fun setGender(gender: String) {
        userBean.gender = gender
    }

    /** Sign name from the birthday picker; the birth-time and relationship pages show its icon. */
    fun setConstellationName(name: String) {
        userBean.constellationName = name
    }

    fun setBirthday(birthday: String) {
        userBean.birthday = birthday
    }

    fun setCityInfo(cityInfo: CityInfo) {
        userBean.cityInfo = cityInfo
        // E.g. name "Springfield", adminName1 "Illinois", countryName "United States" gives
        // "Springfield, Illinois, United States".
        userBean.bornPlace = "${cityInfo.name}, ${cityInfo.adminName1}, ${cityInfo.countryName}"
    }

    fun setBirthTime(time: String) {
        userBean.bornTime = time
    }

    fun setMaritalStatus(status: String) {
        userBean.marial_status = status
    }

    /**
     * The live object, not a copy.
     */
    fun getUserBean(): UserBean {
        return userBean
    }
}
