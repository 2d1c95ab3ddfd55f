/*
 * Checks the review queries, aggregates and updates against the database, each test in a
 * transaction that is rolled back. Each test instance takes a store id from System.nanoTime() and
 * derives user and other store ids from it, so its rows are unlikely to mix with existing ones.
 * Reviews are placed on fixed single-digit days at noon, so newest-first order and the date range
 * filters have known answers.
 */
package com.dratatra.smartfoodsystem.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.dratatra.smartfoodsystem.entity.Evaluation;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class EvaluationServiceTest {

    @Autowired
    private EvaluationService evaluationService;

    /**
     * JUnit's default per-method lifecycle creates a new instance for every test, so each test
     * gets fresh ids; the tests also use user + 2, store + 3 and store + 9.
     */
    private final long store = System.nanoTime();
    private final long user = store + 1;

    /**
     * Inserts a review and returns the id that save wrote back; content and reply stay null.
     */
    private Long add(long userId, long storeId, int score, int status, String time) {
        Evaluation evaluation = new Evaluation();
        evaluation.setUserId(userId);
        evaluation.setStoreId(storeId);
        evaluation.setScore(score);
        evaluation.setStatus(status);
        evaluation.setCreateTime(date(time));
        evaluationService.save(evaluation);
        return evaluation.getId();
    }

    private static Date date(String time) {
        // time must be one digit, giving a day of the month from 1 to 9 at noon, so a larger digit
        // is always a later time.
        return Timestamp.valueOf("2091-01-0" + time + " 12:00:00");
    }

    private static List<Long> ids(List<Evaluation> evaluations) {
        // Reduces results to their ids so that order can be asserted as a list.
        return evaluations.stream().map(Evaluation::getId).collect(Collectors.toList());
    }

    @Test
    void storeAndUserQueriesArePagedNewestFirst() {
        Long oldest = add(user, store, 5, 0, "1");
        Long middle = add(user + 2, store, 4, 0, "2");
        Long newest = add(user, store, 3, 0, "3");
        // Same user but another store: it appears in user queries only, and, being on day 4, it
        // leads the user list.
        Long otherStore = add(user, store + 3, 1, 0, "4");

        // otherStore is excluded, and days 3, 2 and 1 give newest, middle, oldest.
        assertEquals(List.of(newest, middle, oldest), ids(evaluationService.getByStoreId(store)));
        // Page 2 of size 2 skips newest and middle, leaving oldest, while the total counts all
        // three.
        IPage<Evaluation> storePage = evaluationService.getByStoreId(store, 2, 2);
        assertEquals(3, storePage.getTotal());
        assertEquals(List.of(oldest), ids(storePage.getRecords()));

        assertEquals(List.of(otherStore, newest, oldest), ids(evaluationService.getByUserId(user)));
        // The user's rows are otherStore, newest, oldest (middle belongs to user + 2), so page 2
        // of size 1 is newest.
        IPage<Evaluation> userPage = evaluationService.getByUserId(user, 2, 1);
        assertEquals(3, userPage.getTotal());
        assertEquals(List.of(newest), ids(userPage.getRecords()));

        IPage<Evaluation> all = evaluationService.getAllEvaluations(1, 2);
        // The unfiltered total matches count() over the whole table, including rows the database
        // already held.
        assertEquals(evaluationService.count(), all.getTotal());
        assertEquals(2, all.getRecords().size());
    }

    @Test
    void averageAndCount() {
        add(user, store, 5, 0, "1");
        add(user, store, 4, 0, "2");
        add(user, store, 2, 0, "3");
        // (5 + 4 + 2) / 3 = 11/3, compared within 1e-9.
        assertEquals(11.0 / 3, evaluationService.calculateAverageScore(store), 1e-9);
        assertEquals(3, evaluationService.getEvaluationCount(store));
        // A store with no reviews averages 0.0 rather than null because of IFNULL, and its count
        // is 0.
        assertEquals(0.0, evaluationService.calculateAverageScore(store + 9));
        assertEquals(0, evaluationService.getEvaluationCount(store + 9));
    }

    @Test
    void replyAndStatusUpdates() {
        Long id = add(user, store, 5, 0, "1");
        Evaluation reply = new Evaluation();
        reply.setId(id);
        reply.setReply("感谢惠顾");
        // Score 1 is set only to show that updateReply ignores it; the saved score stays 5.
        reply.setScore(1);
        assertTrue(evaluationService.updateReply(reply));
        assertTrue(evaluationService.updateEvaluationStatus(id, 1));
        Evaluation saved = evaluationService.getById(id);
        assertEquals("感谢惠顾", saved.getReply());
        assertEquals(5, saved.getScore());
        assertEquals(1, saved.getStatus());

        // An id with no row makes both updates report false.
        reply.setId(-1L);
        assertFalse(evaluationService.updateReply(reply));
        assertFalse(evaluationService.updateEvaluationStatus(-1L, 1));
    }

    @Test
    void conditionsFilterAndNullsAreIgnored() {
        add(user, store, 5, 1, "1");
        Long hidden = add(user, store, 5, 0, "2");
        Long shown = add(user, store, 5, 1, "3");
        Long late = add(user, store, 5, 1, "5");

        // Status 1 within days 2 to 4: day 1 and day 5 fall outside the range and hidden has
        // status 0, leaving shown.
        IPage<Evaluation> page = evaluationService.getEvaluationsByCondition(1, date("2"), date("4"), 1, 10);
        assertEquals(List.of(shown), ids(page.getRecords()));
        // A null status drops that filter, so hidden joins, placed after shown because it is
        // older.
        page = evaluationService.getEvaluationsByCondition(null, date("2"), date("4"), 1, 10);
        assertEquals(List.of(shown, hidden), ids(page.getRecords()));
        // With no end date, the status 1 rows on days 3 and 5 match for a total of 2, and a page
        // size of 1 returns the newer one, late.
        page = evaluationService.getEvaluationsByCondition(1, date("2"), null, 1, 1);
        assertEquals(2, page.getTotal());
        assertEquals(List.of(late), ids(page.getRecords()));
    }
}
