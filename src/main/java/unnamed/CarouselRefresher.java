package unnamed;

import com.gartelin.pictorial.http.WorkManagerWrapper;

/**
 * Asks for the picture carousel to be fetched again (WorkManagerWrapper's carousel job).
 */
public final class CarouselRefresher {
    private static final CarouselRefresher INSTANCE = new CarouselRefresher();

    private CarouselRefresher() {
    }

    public static CarouselRefresher getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        new WorkManagerWrapper().executeJob(WorkManagerWrapper.Worker_Manager_Type_Carousel_Change);
    }
}
